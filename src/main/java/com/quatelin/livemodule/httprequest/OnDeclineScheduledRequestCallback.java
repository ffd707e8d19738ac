package com.quatelin.livemodule.httprequest;

/**
 * invite_id is a String here, while OnDeclinedScheduleInviteCallback passes its invite id as an
 * int.
 */
public interface OnDeclineScheduledRequestCallback {

	/**
	 * 拒绝约会邀请回调
	 * @param isSuccess 接口是否调用成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param invite_id 邀请ID
	 */
	void onDeclineScheduledRequest(boolean isSuccess, int errno, String errmsg, String invite_id);
}
