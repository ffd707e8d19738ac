package com.quatelin.livemodule.httprequest;

/**
 * 接受预约Call请求
 */
public interface OnAcceptScheduledCallRequestCallback {

	/**
	 * 接受预约Call请求回调
	 */
	void onAcceptScheduledCallRequest(boolean isSuccess, int errCode, String errMsg, String refNo);
}
