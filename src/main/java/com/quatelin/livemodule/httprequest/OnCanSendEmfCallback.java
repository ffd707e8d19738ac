package com.quatelin.livemodule.httprequest;

/**
 * 检查是否可以发送信件
 */
public interface OnCanSendEmfCallback {

	/**
	 * 检查是否可以发送信件回调
	 */
	void onCanSendEmf(boolean isSuccess, int errCode, String errMsg, boolean canSend);
}
