package com.quatelin.livemodule.httprequest;

/**
 * 预约Call留言
 */
public interface OnAddScheduledCallMessageCallback {

	/**
	 * 预约Call留言回调
	 */
	void onAddScheduledCallMessage(boolean isSuccess, int errCode, String errMsg, String refNo);
}
