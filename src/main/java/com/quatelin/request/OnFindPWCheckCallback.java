package com.quatelin.request;

/**
 * data is JSON per the note above; sendbutton is a separate template string.
 */
public interface OnFindPWCheckCallback {

	/**
	 * 找回密码前会员信息检查接口回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param data 返回参数json
	 * @param sendbutton 模板样式
	 */
	void OnFindPWCheck(boolean isSuccess, String errno, String errmsg, String data, String sendbutton);
}
