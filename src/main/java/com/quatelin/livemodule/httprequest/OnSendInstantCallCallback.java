package com.quatelin.livemodule.httprequest;

/**
 * 发送即时Call
 */
public interface OnSendInstantCallCallback {

	/**
	 * 发送即时Call回调
	 */
	void onSendInstantCall(boolean isSuccess, int errCode, String errMsg, String refNo);
}
