/*
 * Wraps a single-choice dialog over the country names from CallTimezoneManager. The constructor
 * loads the names and builds the dialog once. show only displays it, and choosing a row within
 * range calls onCountrySelected with that row's index and name.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.CallTimezoneManager;
import com.quatelin.view.MaterialDialogSingleChoice;

abstract public class CountryChoiceDialog {
    private Context context;
    private String[] countryNames;
    private MaterialDialogSingleChoice dialog;
    private int checkedPos;

    public CountryChoiceDialog(Context context) {
        this(context, 0);
    }

    /**
     * A checkedPos of 0 or less preselects the first row; a higher value preselects that row.
     */
    public CountryChoiceDialog(Context context, int checkedPos) {
        this.context = context;
        this.checkedPos = checkedPos;
        countryNames = CallTimezoneManager.getInstance().getCountryNames(context);
        initDialog();
    }

    private void initDialog() {
        dialog = new MaterialDialogSingleChoice(context, countryNames, new MaterialDialogSingleChoice.OnClickCallback() {
            @Override
            public void onClick(AdapterView<?> adptView, View v, int which) {
                // Drops indexes outside the array so the name lookup cannot go out of bounds.
                if (which > -1 && which < countryNames.length) {
                    String s = countryNames[which];
                    onCountrySelected(which, s);
                }
            }
        }, checkedPos > 0 ? checkedPos : 0);
        dialog.setTitle(context.getResources().getString(R.string.lovecall_mail_schedule_dailog_country_title));
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        // Shows only while the dialog exists and UIUtils.isActExist accepts the context.
        if (dialog != null && UIUtils.isActExist(context)) {
            dialog.show();
        }
    }

    abstract public void onCountrySelected(int index, String countryName);
}
