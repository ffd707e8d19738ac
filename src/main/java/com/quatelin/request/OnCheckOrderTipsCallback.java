/*
 * Callback with success, error code, message and a flag for unfinished orders.
 */
package com.quatelin.request;

/**
 * 当前是否存在未完成订单
 */
public interface OnCheckOrderTipsCallback {
    void onCheckOrderTips(boolean isSuccess, String errno, String errMsg, boolean hasOrderTips);
}
