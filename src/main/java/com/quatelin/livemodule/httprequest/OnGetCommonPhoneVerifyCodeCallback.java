package com.quatelin.livemodule.httprequest;

/**
 * code is a String, so any leading zeros in it are kept as sent.
 */
public interface OnGetCommonPhoneVerifyCodeCallback {
	/**
	 * 检查手机手机是否校验成功
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param code 验证码
	 */
	void onGetCommonPhoneVerifyCode(boolean isSuccess, int errno, String errmsg, String code);
}
