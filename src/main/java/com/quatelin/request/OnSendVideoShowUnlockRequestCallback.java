package com.quatelin.request;

import com.quatelin.request.item.VSSendUnlockRequestItem;

/**
 * 发送解锁女士小视频请求回调
 *
 */
public interface OnSendVideoShowUnlockRequestCallback {
    /**
     * 发送解锁女士小视频请求回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onSendVideoShowUnlockRequest(boolean isSuccess, String errno, String errmsg, VSSendUnlockRequestItem item);
}
