package com.quatelin.request;

import com.quatelin.request.item.CDOtherOnlineItem;

/**
 * “看直播”--获取直播间在线用户接口回调处理
 *
 */
public interface OnGetCDOtherOnlineCallback {
    /**
     * “看直播”--获取直播间在线用户接口
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param items
     */
    void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] items);
}
