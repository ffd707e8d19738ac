/*
 * Shows the outcome of an add or modify request on the edit screen's UI thread. Success, or one of
 * two specific error codes, gets a non-cancelable alert whose OK button is an OkClickListener that
 * reads isSuccess back from this object; the no-permit message is filled with the woman's shown
 * name and id. Any other failure shows errmsg as a long toast. The alert is skipped if the screen
 * is closing.
 */
package com.quatelin.dating.callServices.callme;

import android.text.TextUtils;
import android.widget.Toast;

import com.quatelin.dating.R;
import com.quatelin.view.MaterialDialogAlert;

class SubmitResultRunnable implements Runnable {
    final CallMeEditActivity activity;
    final boolean isSuccess;
    final String errno;
    final String errmsg;

    SubmitResultRunnable(CallMeEditActivity activity, boolean isSuccess, String errno, String errmsg) {
        this.activity = activity;
        this.isSuccess = isSuccess;
        this.errno = errno;
        this.errmsg = errmsg;
    }

    @Override
    public void run() {
        // Left empty for any other failure, which sends control to the toast branch below.
        String notifyMessage = "";
        if(isSuccess){
            notifyMessage = activity.getResources().getString(R.string.callme_edit_submit_success);
        }else if(errno.equals("MBCE74003") || errno.equals("MBCE74004")){
            notifyMessage = activity.getResources().getString(R.string.callme_edit_submit_nopermit, activity.nameText.getText().toString(), activity.womanId3);
        }

        if(!TextUtils.isEmpty(notifyMessage)){
            MaterialDialogAlert dlg = new MaterialDialogAlert(activity.context);
            dlg.setMessage(notifyMessage);
            // Both cancel paths are off so OK is the only way out, and OkClickListener runs on it.
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            dlg.addButton(dlg.createButton(activity.context.getString(R.string.common_btn_ok), new OkClickListener(this)));
            if(activity.isActivityAlive()){
                dlg.show();
            }
        }else{
            Toast.makeText(activity.context, errmsg, Toast.LENGTH_LONG).show();
        }
    }
}
