package com.quatelin.livemodule.httprequest;

/**
 * 发送SayHi
 */
public interface OnSendSayHiCallback {
	/**
	 * @param sayHiId 发送成功的SayHi ID
	 */
	void onSendSayHi(boolean isSuccess, int errCode, String errMsg, String sayHiId);
}
