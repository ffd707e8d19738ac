package com.quatelin.livemodule.httprequest;

/**
 * 修改个人资料
 */
public interface OnUpdateMyProfileCallback {

	/**
	 * 修改个人资料回调
	 */
	void onUpdateMyProfile(boolean isSuccess, int errCode, String errMsg, boolean rsModified);
}
