package com.quatelin.request;

import com.quatelin.request.item.QuickMatchLady;

/**
 * Lady entries come as a QuickMatchLady array without a count.
 */
public interface OnQueryQuickMatchLadyListCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调函数
     * @param errno 错误码
     * @param errmsg 错误提示，如果为空则成功
     * @param items QuickMatchLady数组
     */
    void OnQueryQuickMatchLadyList(boolean isSuccess, String errno, String errmsg, QuickMatchLady[] items);
}
