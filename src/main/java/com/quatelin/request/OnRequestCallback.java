package com.quatelin.request;

/**
 * @Description: 普通回调函数
 *
 */
public interface OnRequestCallback {
	/**
	 * 回调函数
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误提示
	 */
	void OnRequest(boolean isSuccess, String errno, String errmsg);
}
