package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;

/**
 * 获取会话中的预约邀请列表
 */
public interface OnGetSessionInviteListCallback {

	/**
	 * 获取会话中的预约邀请列表回调
	 */
	void onGetSessionInviteList(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteItem[] list);
}
