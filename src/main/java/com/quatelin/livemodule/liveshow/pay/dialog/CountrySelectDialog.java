/*
 * Country picker that fills the inherited selection list from the live_country string array and
 * then hands the list to the adapter.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectInputDialog;

import java.util.Arrays;

public abstract class CountrySelectDialog extends ScheduleSelectInputDialog<String> {

    public CountrySelectDialog(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        // Clearing first keeps repeated loads from duplicating countries.
        mDataList.clear();
        String[] countryArray = mContext.getResources().getStringArray(R.array.live_country);
        mDataList.addAll(Arrays.asList(countryArray));
        mAdapter.setData(mDataList);
    }

}
