package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;

/**
 * 获取预约邀请列表
 */
public interface OnGetScheduleLiveInviteListCallback {

	/**
	 * 获取预约邀请列表回调
	 */
	void onGetScheduleLiveInviteList(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteItem[] list);
}
