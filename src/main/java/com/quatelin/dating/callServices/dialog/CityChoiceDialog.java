/*
 * Wraps a single-choice dialog listing the cities that CallTimezoneManager returns for one country
 * index. The list is fetched and the dialog built once, in the constructor. show only displays it,
 * and a tap on a valid row reaches the subclass through onCitySelected with that row's index and
 * name.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.CallTimezoneManager;
import com.quatelin.view.MaterialDialogSingleChoice;

abstract public class CityChoiceDialog {
    private Context context;
    private String[] cityNames;
    private MaterialDialogSingleChoice dialog;
    private int checkedPos;

    public CityChoiceDialog(Context context, int countryIndex) {
        this(context, countryIndex, 0);
    }

    /**
     * checkedPos is the preselected row; any value of 0 or less preselects the first row.
     */
    public CityChoiceDialog(Context context, int countryIndex, int checkedPos) {
        this.context = context;
        this.checkedPos = checkedPos;
        cityNames =  CallTimezoneManager.getInstance().getCityNames(context, countryIndex);
        initDialog();
    }

    private void initDialog() {
        dialog = new MaterialDialogSingleChoice(context, cityNames, new MaterialDialogSingleChoice.OnClickCallback() {
            @Override
            public void onClick(AdapterView<?> adptView, View v, int which) {
                // Rejects an index outside the array, such as -1, before reading the name.
                if (which > -1 && which < cityNames.length){
                    String s = cityNames[which];
                    onCitySelected(which, s);
                }
            }
        }, checkedPos > 0 ? checkedPos : 0);
        dialog.setTitle(context.getResources().getString(R.string.lovecall_mail_schedule_dialog_city_title));
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        // Skips showing if the dialog was never built or UIUtils.isActExist does not accept the
        // context.
        if (dialog != null && UIUtils.isActExist(context)) {
            dialog.show();
        }
    }

    abstract public void onCitySelected(int index, String cityTimezone);
}
