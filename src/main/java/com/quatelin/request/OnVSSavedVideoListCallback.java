package com.quatelin.request;

import com.quatelin.request.item.VSVideoListItem;

/**
 * Paged result: total, page and pageSize come before the VSVideoListItem array.
 */
public interface OnVSSavedVideoListCallback {
    /**
     * 保存视频列表的回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param total
     * @param page
     * @param pageSize
     * @param items
     */
    void OnVSSavedVideoList(boolean isSuccess, String errno, String errmsg, int total, int page,
                            int pageSize, VSVideoListItem[] items);
}
