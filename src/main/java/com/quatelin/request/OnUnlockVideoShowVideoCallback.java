package com.quatelin.request;

import com.quatelin.request.item.VSUnlockOrBuyVideoItem;

/**
 * 解锁和购买女士视频的回调
 *
 */
public interface OnUnlockVideoShowVideoCallback {
    /**
     * 解锁和购买女士视频的回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onUnlockVideoShowVideo(boolean isSuccess, String errno, String errmsg, VSUnlockOrBuyVideoItem item);
}
