package com.quatelin.livemodule.httprequest;

/**
 * 拨打电话
 */
public interface OnMakeCallCallback {

	/**
	 * 拨打电话回调
	 */
	void onMakeCall(boolean isSuccess, int errCode, String errMsg, String refNo, String NoReachedErrCode);
}
