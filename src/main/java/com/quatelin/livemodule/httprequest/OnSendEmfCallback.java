package com.quatelin.livemodule.httprequest;

/**
 * 发送信件
 */
public interface OnSendEmfCallback {

	/**
	 * 发送信件回调
	 */
	void onSendEmf(boolean isSuccess, int errCode, String errMsg, String emfId);
}
