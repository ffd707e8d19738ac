package com.quatelin.request;

import com.quatelin.request.item.LiveEmotionCategory;

/**
 * errno is an int in this callback, unlike the String errno most callbacks here use.
 */
public interface OnGetLiveEmotionListCallback {
    /**
     * 回调函数
     * @param isSuccess 成功标志
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param items  item
     */
    void OnGetLiveEmotionList(boolean isSuccess, int errno, String errmsg, LiveEmotionCategory[] items);
}
