/*
 * Time-zone picker that labels each zone with its value and city and preselects one. setData
 * always reports row 0, as the selected zone if its zoneId equals defaultZoneId. A later row that
 * matches defaultZoneId is reported after row 0. If isReturnDefaultInitData is false and row 0
 * does not match, the row-0 call carries an empty label and a null bean instead.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ScheduleSelectTimeZoneDialog extends ScheduleSelectInputDialog<LSTimeZoneItem> {
    private String defaultZoneId;
    private boolean isReturnDefaultInitData = true;

    public ScheduleSelectTimeZoneDialog(Context context) {
        // An empty default id disables matching, so only the row-0 rule applies.
        this(context, "");
    }

    public ScheduleSelectTimeZoneDialog(Context context, String defaultZoneId) {
        super(context);
        this.defaultZoneId = defaultZoneId;
    }

    public void setReturnDefaultInitData(boolean returnDefaultInitData) {
        this.isReturnDefaultInitData = returnDefaultInitData;
    }

    @Override
    public void loadData() {
    }

    public void setData(LSTimeZoneItem[] zoneItems){
        mDataList.clear();

        List<String> dataSet = new ArrayList<>();
        // A null or empty array reports nothing and gives the adapter an empty list.
        if(zoneItems != null && zoneItems.length>0){
            mDataList.addAll(Arrays.asList(zoneItems));
            int pos = 0;
            int size = mDataList.size();
            for(;pos < size; pos++){
                LSTimeZoneItem item = mDataList.get(pos);
                String showData = mContext.getString(R.string.schedule_ooo_time_zone_val, item.zoneValue, item.city  );
                dataSet.add(showData);
                // TextUtils.isEmpty also treats a null id as empty, so no comparison is attempted.
                if (!TextUtils.isEmpty(defaultZoneId) && defaultZoneId.equals(item.zoneId)) {
                    onValueSelect(pos, showData, item);
                } else if (pos == 0) {
                    if (this.isReturnDefaultInitData) {
                        onValueSelect(pos, showData, item);
                    } else {
                        onValueSelect(pos, "", null);
                    }
                }
            }
        }

        mAdapter.setData(dataSet);
    }

}
