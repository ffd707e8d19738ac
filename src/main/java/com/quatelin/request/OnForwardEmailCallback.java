package com.quatelin.request;

/**
 * Forward result; data is a JSON string left for the caller to parse.
 */
public interface OnForwardEmailCallback {

	/**
	 * 邮件转发
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param data 返回参数json
	 */
	void OnForwardEmail(boolean isSuccess, String errno, String errmsg, String data);
}
