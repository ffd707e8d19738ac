package com.quatelin.request;

import com.quatelin.request.item.ProductListInfoItem;

/**
 * item lists the premium membership products; check isSuccess first.
 */
public interface OnGetAppPremiumMemberShipCallback {

	/**
	 * 获取App高级会员产品信息回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 产品列表信息
	 */
	void OnGetAppPremiumMemberShip(boolean isSuccess, String errno, String errmsg, ProductListInfoItem item);
}
