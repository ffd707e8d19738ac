/*
 * Callback for CheckCallMeAdd that holds the chooser activity, the checked ID and the name, and
 * posts each result to that activity's UI thread as a CheckCallMeAddResultRunnable.
 */
package com.quatelin.dating.callServices.callme;

import com.quatelin.request.OnCheckCallMeAddCallback;

/**
 * OnCheckCallMeAddCallback 接口实现
 */
class CheckCallMeAddCallback implements OnCheckCallMeAddCallback {
    final CallMeLadyChooseActivity activity;
    final String womanId;
    final String womanName;

    CheckCallMeAddCallback(final CallMeLadyChooseActivity activity, final String womanId, final String womanName) {
        this.activity = activity;
        this.womanId = womanId;
        this.womanName = womanName;
    }

    @Override
    public void onCheckCallMeAdd(final boolean isSuccess, final String errno, final String errmsg, final String orderId) {
        activity.runOnUiThread(new CheckCallMeAddResultRunnable(this, isSuccess, errno, errmsg, orderId));
    }

}
