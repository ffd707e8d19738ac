/*
 * Callback with success, error code, message and the count of gift types in the cart.
 */
package com.quatelin.request;

/**
 * 获取购物车礼物类别数
 *
 */
public interface OnGetCartGiftTypeNumCallback {

    void onGetCartGiftTypeNum(boolean isSuccess, String errno, String errMsg, int num);
}
