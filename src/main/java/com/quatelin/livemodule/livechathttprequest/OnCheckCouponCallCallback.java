package com.quatelin.livemodule.livechathttprequest;

import com.quatelin.livemodule.livechathttprequest.item.Coupon;

/**
 * 查询是否能使用试聊券
 */
public interface OnCheckCouponCallCallback {

	/**
	 * 查询试聊券回调
	 * @param requestId 请求ID
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 试聊券信息
	 */
	void OnCheckCoupon(long requestId, boolean isSuccess, String errno, String errmsg, Coupon item);
}
