package com.quatelin.dating.contacts;

/**
 * Callback reporting whether a contact operation succeeded, with its error details.
 */
public interface ContactActionListener {

	/**
	 * 操作联系人事件结果通知
	 * @param isSuccess 是否操作联系人成功
	 * @param errCode 错误码
	 * @param errMsg 错误描述
	 */
	void onActionResult(boolean isSuccess, String errCode, String errMsg);
}
