/*
 * Error popup that offers to keep the current call or redial. Choosing Redial hands the dial data
 * to the handler given in showWithHandler.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;

public class RedialErrorDialog extends CallErrorDialog {

    public RedialErrorDialog(Context context, String errorMsg, DialBean dialBean) {
        super(context, errorMsg, dialBean);
        errorMsgView.setText(context.getResources().getString(R.string.call_me_error_tips2,dialBean.ladyName));
        okButton.setButtonTitle("Keep current call");
        cancelView.setText("Redial");
    }

    @Override
    void onOkClicked() {

    }

    @Override
    void onCancelClicked() {
        // sent to the handler once the dialog is dismissed
        Message message = new Message();
        // The receiving handler must recognise code 2001. Without a handler from showWithHandler,
        // the message has no target.
        message.what = 2001;
        if (handler !=null){
            message.setTarget(handler);
        }
        // Marks the caller's own DialBean, the same object passed to the constructor, as a redial.
        dialBean.isRedial = true;
        message.obj = dialBean;
        setDismissMessage(message);
    }
}
