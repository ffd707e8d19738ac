/*
 * Error popup whose main button opens ScheduledCallEditActivity for the same lady, using the id,
 * name and photo URL from the DialBean. Choosing Later only closes the popup.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.ScheduledCallEditActivity;
import com.quatelin.dating.callServices.bean.DialBean;

public class ScheduleCallErrorDialog extends CallErrorDialog {

    public ScheduleCallErrorDialog(Context context, String errorMsg, DialBean dialBean) {
        super(context, errorMsg, dialBean);
        // Overrides the errorMsg given to super with tips1 and the lady's name.
        errorMsgView.setText(context.getResources().getString(R.string.call_me_error_tips1,dialBean.ladyName));
        okButton.setButtonTitle("Make Schedule Call");
        cancelView.setText("Later");
    }

    @Override
    void onOkClicked() {
        ScheduledCallEditActivity.start(context,dialBean.ladyId,dialBean.ladyName,dialBean.ladyPhotoUrl);
    }

    @Override
    void onCancelClicked() {

    }
}
