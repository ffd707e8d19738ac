package com.quatelin.request;

/**
 * totalIntegral is a double, so the remaining balance may carry fractional values.
 */
public interface OnLCChatRechargeCallback {
    /**
     * 回调函数
     * @param tag 聊天充值时的标识符
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param totalIntegral 充值之后剩余的积分
     */
    void OnLCChatRecharge(long tag, boolean isSuccess, String errno, String errmsg, double totalIntegral);
}
