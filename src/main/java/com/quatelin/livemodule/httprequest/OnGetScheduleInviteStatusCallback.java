package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteStatusItem;

/**
 * 获取预约邀请状态
 */
public interface OnGetScheduleInviteStatusCallback {

	/**
	 * 获取预约邀请状态回调
	 */
	void onGetScheduleInviteStatus(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteStatusItem item);
}
