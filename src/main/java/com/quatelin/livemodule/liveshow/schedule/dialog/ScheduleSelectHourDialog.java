/*
 * Lists the hours of one chosen day as "HH:00" labels in that day's time zone. setData copies the
 * ScheduleTimeInfo's hourList into mDataList, formats each entry, and reports the first hour
 * through onValueSelect before filling the adapter. A null info is ignored.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;

import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.liveshow.schedule.model.ScheduleTimeInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ScheduleSelectHourDialog extends ScheduleSelectInputDialog<Long> {

    public ScheduleSelectHourDialog(Context context) {
        super(context);
    }

    public void setData(ScheduleTimeInfo info){
        if( null == info ){
            return;
        }

        List<Long> hourList = info.hourList;
        LSTimeZoneItem zoneItem = info.zoneItem;
        mDataList.clear();
        mDataList.addAll(hourList);
        List<String> dataSet = new ArrayList<>();
        int curPos;
        int size = mDataList.size();
        for (curPos = 0; curPos < size; curPos++) {
            long curDate = mDataList.get(curPos);
            // The label drops minutes, so an entry not aligned to the hour still shows as that
            // hour.
            String showText = TimeUtils.formatTime("HH:00", zoneItem.zoneValue, TimeUtils.toSeconds(curDate));
            dataSet.add(showText);
            if (curPos == 0) {
                onValueSelect(0, showText, curDate);
            }
        }
        mAdapter.setData(dataSet);
    }

    @Override
    public void loadData() {
    }
}
