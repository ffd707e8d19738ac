package com.quatelin.request;

import com.quatelin.request.item.OtherGetCountItem;

/**
 * Counts arrive in one OtherGetCountItem rather than as separate int parameters.
 */
public interface OnOtherGetCountCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item 计数配置
     */
    void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item);
    
}
