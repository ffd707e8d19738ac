/*
 * OK-button handler of the submit result alert: after a successful request it broadcasts a list
 * refresh, returns RESULT_OK to the caller and closes the edit screen; after a failure it adds
 * nothing.
 */
package com.quatelin.dating.callServices.callme;

import android.app.Activity;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final SubmitResultRunnable runnable;

    OkClickListener(SubmitResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        if (runnable.isSuccess) {
            runnable.activity.sendRefreshBroadcast();
            runnable.activity.setResult(Activity.RESULT_OK);
            runnable.activity.finish();
        }
    }
}
