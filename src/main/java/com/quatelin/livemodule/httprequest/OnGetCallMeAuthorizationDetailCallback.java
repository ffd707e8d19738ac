package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;

/**
 * The detail for one authorization comes back as a single item, unlike the list callback.
 */
public interface OnGetCallMeAuthorizationDetailCallback {

	/**
	 * 获取Call Me授权详情回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param info
	 */
	void onGetCallMeAuthorizationDetail(boolean isSuccess, int errno, String errmsg, LSCallMeAuthorizationDetailItem info);
}
