package com.quatelin.request;

import com.quatelin.request.item.VSVideoListItem;

/**
 * Recommended videos arrive as a VSVideoListItem array, without total or page values.
 */
public interface OnRecommendVideoShowVideoListCallback {
    /**
     * 获取推荐视频列表的回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param items
     */
    void onRecommendVideoShowVideoList(boolean isSuccess, String errno, String errmsg, VSVideoListItem[] items);
}
