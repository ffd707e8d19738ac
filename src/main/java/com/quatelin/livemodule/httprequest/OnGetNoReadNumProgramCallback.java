package com.quatelin.livemodule.httprequest;

/**
 * Only the unread count is returned, as a single int.
 */
public interface OnGetNoReadNumProgramCallback {

	/**
	 * 获取节目单未读数回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param unreadNum 未读数
	 */
	void onGetNoReadNumProgram(boolean isSuccess, int errno, String errmsg, int unreadNum);
}
