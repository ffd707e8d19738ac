package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HangoutGiftListItem;

/**
 * Despite the name lstItem, this is one HangoutGiftListItem and not an array.
 */
public interface OnGetHangoutGiftListCallback {

    /**
     *
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param lstItem
     */
    void onGetHangoutGiftList(boolean isSuccess, int errno, String errmsg, HangoutGiftListItem lstItem);


}
