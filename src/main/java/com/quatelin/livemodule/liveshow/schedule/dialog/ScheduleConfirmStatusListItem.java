/*
 * Holds the data for one row of a schedule confirmation status list: a row type, an optional
 * session item and a count. The constructor starts every row as NONE, with no session and a count
 * of zero, so callers fill in only the fields a row type needs.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;

public class ScheduleConfirmStatusListItem {
    /**
     * Row kinds in this list, with separate lady and man variants for pending entries, pending
     * sums and pending sort rows.
     */
    public static enum ItemType{
        NONE,
        CONFIRMED,
        PENDING_4_LADY,
        PENDING_4_MAN,
        NOTE,
        PENDING_SUM_4_LADY,
        PENDING_SUM_4_MAN,
        PENDING_SORT_4_LADY,
        PENDING_SORT_4_MAN,
    }
    public ScheduleConfirmStatusListItem(){
        itemType = ItemType.NONE;
        sessionItem = null;
        count = 0;
    }
    public ItemType itemType;
    public LSScheduleSessionItem sessionItem;
    public int count;//item count
}
