package com.quatelin.request;

/**
 * Unlike most callbacks here, there is no error code, only errmsg.
 */
public interface OnCheckPaymentCallback {

	/**
	 * 获取Android payment产品
	 * @param isSuccess 是否成功
	 * @param errmsg 错误信息
	 */
	void OnCheckPayment(boolean isSuccess, String errmsg);
}
