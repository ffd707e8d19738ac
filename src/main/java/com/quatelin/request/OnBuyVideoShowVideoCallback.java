package com.quatelin.request;

import com.quatelin.request.item.VSUnlockOrBuyVideoItem;

/**
 * 购买视频接口回调
 * @param isSuccess
 * @param errorCode
 * @param errorInfo
 * @param item
 */
public interface OnBuyVideoShowVideoCallback {
    /**
     * Error fields here are named errorCode and errorInfo; item holds the unlock or buy result.
     */
    void onBuyVideoShowVideo(boolean isSuccess, String errorCode, String errorInfo, VSUnlockOrBuyVideoItem item);
}
