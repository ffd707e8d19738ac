package com.quatelin.livemodule.httprequest;

/**
 * 设置Call Me授权
 */
public interface OnSetCallMeAuthorizationCallback {

	/**
	 * 设置Call Me授权回调
	 */
	void onSetCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String refNo, String anchorName);
}
