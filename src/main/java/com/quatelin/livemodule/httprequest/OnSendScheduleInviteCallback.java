package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;

/**
 * 发送预约邀请
 */
public interface OnSendScheduleInviteCallback {

	/**
	 * 发送预约邀请回调
	 */
	void onSendScheduleInvite(boolean isSuccess, int errCode, String errMsg, LSSendScheduleInviteItem item);
}
