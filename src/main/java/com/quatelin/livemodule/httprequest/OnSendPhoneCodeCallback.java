package com.quatelin.livemodule.httprequest;

/**
 * 发送手机验证码
 */
public interface OnSendPhoneCodeCallback {

	/**
	 * 发送手机验证码回调
	 */
	void onSendPhoneCode(boolean isSuccess, int errCode, String errMsg, String failErrCode);
}
