/*
 * Implementers receive the success flag, error code and message, plus a single product list info
 * item.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

public interface OnGetPremiumMemberShipCallback {
	/**
	 * 获取支付列表回调
	 *
	 */
	void OnGetPremiumMemberShip(boolean isSuccess, int errno, String errmsg, LSProductListInfoItem item);
}
