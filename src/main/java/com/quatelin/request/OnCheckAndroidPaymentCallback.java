package com.quatelin.request;

/**
 * Reports only status and error fields, with no product data.
 */
public interface OnCheckAndroidPaymentCallback {

	/**
	 * 获取Android payment产品
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 */
	void OnCheckAndroidPayment(boolean isSuccess, String errno, String errmsg);
}
