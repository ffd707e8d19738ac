package com.quatelin.livemodule.httprequest;

/**
 * 支付校验/上报
 */
public interface OnPaymentRequestCallback {

	/**
	 * 支付校验/上报回调
	 */
	void onPaymentRequest(boolean isSuccess, String errno, String errmsg);
}
