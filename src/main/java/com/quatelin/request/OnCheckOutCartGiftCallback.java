/*
 * Callback with success, error code, message and the CheckOutItem for the checkout.
 */
package com.quatelin.request;

import com.quatelin.request.item.CheckOutItem;

/**
 * 当前礼物支付Check Out
 */
public interface OnCheckOutCartGiftCallback {
    void onCheckOutCartGift(boolean isSuccess, String errno, String errMsg, CheckOutItem checkOut);
}
