package com.quatelin.request;

import com.quatelin.request.item.VSUnlockVideoListItem;

/**
 * Unlike most list callbacks here, the list is wrapped in one VSUnlockVideoListItem.
 */
public interface OnGetVideoShowUnlockRequestListCallback {
    /**
     * 获取解锁请求列表的回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onGetVideoShowUnlockRequestList(boolean isSuccess, String errno, String errmsg, VSUnlockVideoListItem item);
}
