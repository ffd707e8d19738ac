/*
 * Callback with success, error code, message and the resulting cart count.
 */
package com.quatelin.request;

/**
 * 添加当前购买礼物至购物车
 */
public interface OnAddCartGiftCallback {

	void onAddCartGift(boolean isSuccess, String errno, String errMsg, int cartNumber);
}
