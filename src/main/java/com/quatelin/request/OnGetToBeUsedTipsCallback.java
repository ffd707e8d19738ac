package com.quatelin.request;

import com.quatelin.request.item.AdHtmlAdvert;

/**
 * The result is a single AdHtmlAdvert object, not a list.
 */
public interface OnGetToBeUsedTipsCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param item 广告对象
     */
    void OnGetToBeUsedTips(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert item);
}
