/*
 * Callback with success, error code, message and the resulting QNGooglePayOrderItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.QNGooglePayOrderItem;

public interface OnGetAppPayCallback {


	void OnGetAppPay(boolean isSuccess, String errno, String errmsg, QNGooglePayOrderItem item);
}
