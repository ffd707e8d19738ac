/*
 * Country selection list built from the country string array resource; subclasses supply
 * onValueSelect to react to a choice.
 */
package com.quatelin.dating.pay.dialogs;

import android.content.Context;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectInputDialog;

import java.util.Arrays;

public abstract  class CountryPickerDialog extends ScheduleSelectInputDialog<String> {
    public CountryPickerDialog(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        // Clearing first makes repeated calls replace the entries rather than append them. The
        // list keeps the array's order, so a selected position is also the array index.
        mDataList.clear();
        String[] countryArray = mContext.getResources().getStringArray(R.array.country);
        mDataList.addAll(Arrays.asList(countryArray));
        mAdapter.setData(mDataList);
    }

}
