package com.quatelin.livemodule.httprequest;

/**
 * 接受预约邀请
 */
public interface OnAcceptScheduleInviteCallback {

	/**
	 * 接受预约邀请回调
	 */
	void onAcceptScheduleInvite(boolean isSuccess, int errCode, String errMsg, int statusUpdateTime, int duration);
}
