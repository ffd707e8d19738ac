package com.quatelin.livemodule.httprequest;

/**
 * 通用请求
 */
public interface OnRequestCallback {

	/**
	 * 通用请求回调
	 */
	void onRequest(boolean isSuccess, int errCode, String errMsg);
}
