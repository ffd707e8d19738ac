package com.quatelin.livemodule.httprequest;

/**
 * 获取站点认证Token
 */
public interface OnRequestSidCallback {

	/**
	 * 获取站点认证Token回调
	 */
	void onRequestSid(boolean isSuccess, int errCode, String errMsg, String memberId, String localSid);
}
