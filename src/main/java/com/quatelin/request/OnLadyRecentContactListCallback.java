package com.quatelin.request;

import com.quatelin.request.item.LadyRecentContactItem;

/**
 * LadyRecentContactList返回回调
 *
 */
public interface OnLadyRecentContactListCallback {
    /**
     * LadyRecentContactList回调函数
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误返回
     * @param items LadyRecentContactListItem数组
     */
    void OnLadyRecentContactList(boolean isSuccess, String errno, String errmsg, LadyRecentContactItem[] items);
}
