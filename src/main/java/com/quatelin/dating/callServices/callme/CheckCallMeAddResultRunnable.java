/*
 * Carries one CheckCallMeAdd result onto the UI thread. On success it shows a Done toast, opens
 * the editor for the checked lady and closes the chooser. Any failure passes the error code, the
 * ID, the name and the order ID to handleCheckResult.
 */
package com.quatelin.dating.callServices.callme;

class CheckCallMeAddResultRunnable implements Runnable{
    final CheckCallMeAddCallback callback;
    final boolean isSuccess;
    final String errno;
    final String errmsg;
    final String orderId;

    CheckCallMeAddResultRunnable(final CheckCallMeAddCallback callback, final boolean isSuccess, final String errno, final String errmsg, final String orderId) {
        this.callback = callback;
        this.isSuccess = isSuccess;
        this.errno = errno;
        this.errmsg = errmsg;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        if(isSuccess){
            callback.activity.updateToastSuccess("Done");
            CallMeEditActivity.start(callback.activity, callback.womanId);
            callback.activity.closeWithAnimation();
        }else{
            callback.activity.handleCheckResult(errno, errmsg, callback.womanId, callback.womanName, orderId);
        }
    }
}
