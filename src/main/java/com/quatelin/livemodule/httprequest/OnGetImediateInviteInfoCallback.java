package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.ImmediateInviteItem;

/**
 * 检查即时邀请，留给LiveManager API模块内部使用
 *
 */
public interface OnGetImediateInviteInfoCallback {

	/**
	 * 获取即时邀请回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item	即时邀请信息
	 */
	void onGetImediateInviteInfo(boolean isSuccess, int errno, String errmsg, ImmediateInviteItem item);
}
