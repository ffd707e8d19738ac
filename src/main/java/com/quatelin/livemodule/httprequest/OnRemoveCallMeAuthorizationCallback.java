package com.quatelin.livemodule.httprequest;

/**
 * 删除Call Me授权
 */
public interface OnRemoveCallMeAuthorizationCallback {

	/**
	 * 删除Call Me授权回调
	 */
	void onRemoveCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String refNo);
}
