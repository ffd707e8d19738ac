package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCheckoutDiscountItem;

/**
 * 检查主播折扣
 */
public interface OnCheckDiscountCallback {

	/**
	 * 检查主播折扣回调
	 */
	void onCheckDiscount(boolean isSuccess, int errCode, String errMsg, LSCheckoutDiscountItem item);
}
