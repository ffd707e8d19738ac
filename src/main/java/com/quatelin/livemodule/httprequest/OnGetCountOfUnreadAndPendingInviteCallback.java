package com.quatelin.livemodule.httprequest;

/**
 * 同一回调接口处理unread Count, Schedule Invite Count, regard as interested count、like count
 *
 */
public interface OnGetCountOfUnreadAndPendingInviteCallback {
	
	/**
	 * 获取预约邀请数和回调数
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param count 预约邀请数
	 * @param unreadCount 未读提醒数
	 * @param pplCount 关注数
	 * @param likeCount 喜欢数
	 */
	public void onGetCountOfUnreadAndPendingInvite(boolean isSuccess, int errno, String errmsg,
												   int count, int unreadCount, int pplCount, int likeCount);
}
