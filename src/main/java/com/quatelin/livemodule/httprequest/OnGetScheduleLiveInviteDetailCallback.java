package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;

/**
 * 获取预约邀请详情
 */
public interface OnGetScheduleLiveInviteDetailCallback {

	/**
	 * 获取预约邀请详情回调
	 */
	void onGetScheduleLiveInviteDetail(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteDetailItem item);
}
