package com.quatelin.request;

import com.quatelin.request.item.OtherOnlineCountItem;

/**
 * Online counts come as an OtherOnlineCountItem array, not as a single number.
 */
public interface OnOtherOnlineCountCallback {
    /**
     * 在线人数请求回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param items 在线人数对象数组
     */
    void OnOtherOnlineCount(boolean isSuccess, String errno, String errmsg, OtherOnlineCountItem[] items);
}
