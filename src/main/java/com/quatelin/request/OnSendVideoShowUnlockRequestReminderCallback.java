package com.quatelin.request;

/**
 * 批量发送	解锁女士小视频请求回调
 *
 */
public interface OnSendVideoShowUnlockRequestReminderCallback {

    /**
     *
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param assigned_ladys	已指定主播数
     */
    void onSendVideoShowUnlockRequestReminder(boolean isSuccess, String errno, String errmsg, int assigned_ladys);
}
