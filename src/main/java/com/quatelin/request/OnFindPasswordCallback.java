package com.quatelin.request;

/**
 * data is a JSON string and must be parsed by the caller.
 */
public interface OnFindPasswordCallback {

	/**
	 * 找回密码接口回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param data 返回参数json
	 */
	void OnFindPassword(boolean isSuccess, String errno, String errmsg, String data);
}
