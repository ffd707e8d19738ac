package com.quatelin.request;

import com.quatelin.request.item.VSVideoInfoItem;

/**
 * Delivers one VSVideoInfoItem with errno as a String.
 */
public interface OnGetVideoShowVideoInfoCallback {
    /**
     * 获取小视频的详细信息回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onGetVideoShowVideoInfo(boolean isSuccess, String errno, String errmsg, VSVideoInfoItem item);
}
