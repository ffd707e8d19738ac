/*
 * Callback with success, error code, message and the created order number string.
 */
package com.quatelin.request;

/**
 * 创建购物车礼物订单
 */
public interface OnCreateGiftOrderCallback {
    void onCreateGiftOrder(boolean isSuccess, String errno, String errMsg, String orderNo);
}
