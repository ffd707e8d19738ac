/*
 * Implementers receive the success flag, error code and message, the pay key and the order item.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;

public interface OnGetAppPayCallback {
	/**
	 * 获取支付回调
	 *
	 */
	void OnGetAppPay(boolean isSuccess, int errno, String errmsg, String payKey, GooglePayOrderItem item);
}
