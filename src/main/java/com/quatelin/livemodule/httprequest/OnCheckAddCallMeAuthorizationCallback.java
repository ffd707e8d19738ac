package com.quatelin.livemodule.httprequest;

/**
 * 检查能否添加Call Me授权
 */
public interface OnCheckAddCallMeAuthorizationCallback {

	/**
	 * 检查能否添加Call Me授权回调
	 */
	void onCheckAddCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String refNo, String anchorName);
}
