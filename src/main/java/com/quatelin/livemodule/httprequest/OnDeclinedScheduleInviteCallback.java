package com.quatelin.livemodule.httprequest;

/**
 * inviteId is an int here, not the String that OnDeclineScheduledRequestCallback uses.
 */
public interface OnDeclinedScheduleInviteCallback {

	/**
	 * 拒绝约会邀请回调
	 * @param isSuccess 接口调用情况
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param inviteId	拒绝邀约的Id
	 */
	void onDeclinedScheduleInvite(boolean isSuccess, int errno, String errmsg, int inviteId);
}
