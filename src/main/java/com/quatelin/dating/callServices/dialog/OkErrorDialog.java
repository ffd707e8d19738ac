/*
 * Error popup with a single OK button. The cancel text is hidden and both hooks are empty, so a
 * tap only dismisses the dialog.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;

public class OkErrorDialog extends CallErrorDialog {
    public OkErrorDialog(Context context, String errorMsg, DialBean dialBean) {
        super(context, errorMsg, dialBean);
        // Replaces the errorMsg passed to super with tips3 formatted with the lady's name.
        errorMsgView.setText(context.getResources().getString(R.string.call_me_error_tips3, dialBean.ladyName));
        okButton.setButtonTitle(context.getResources().getString(R.string.common_btn_ok));
        cancelView.setVisibility(View.GONE);
    }

    @Override
    void onOkClicked() {

    }

    @Override
    void onCancelClicked() {

    }
}
