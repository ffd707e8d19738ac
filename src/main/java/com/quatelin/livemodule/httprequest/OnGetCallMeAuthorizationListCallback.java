package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;

/**
 * requestCount is an int separate from items and comes before the array in the argument order.
 */
public interface OnGetCallMeAuthorizationListCallback {
	 
	/**
	 * 获取CallMe授权列表回调
	 * @param isSuccess
	 * @param errno	错误码
	 * @param errmsg 错误信息
	 * @param requestCount 返回的近期授权申请个数
	 * @param items
	 */
	void onGetCallMeAuthorizationList(boolean isSuccess, int errno, String errmsg, int requestCount, LSCallMeAuthorizationItem[] items);
}
