package com.quatelin.request;

import com.quatelin.request.item.CallInstantItem;

/**
 * Result is one CallInstantItem, with errno passed as a String.
 */
public interface OnNewInstantCallCallback {
    /**
     * 结果回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item item
     */
    void onNewInstantCall(boolean isSuccess, String errno, String errmsg, CallInstantItem item);
}
