package com.quatelin.request;

import com.quatelin.request.item.OtherIntegralCheckItem;

/**
 * 积分检查回调
 *
 */
public interface OnOtherIntegralCheckCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item 积分检查对象
     */
    void OnOtherIntegralCheck(boolean isSuccess, String errno, String errmsg, OtherIntegralCheckItem item);
}
