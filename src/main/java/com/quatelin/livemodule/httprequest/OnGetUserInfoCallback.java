package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.UserInfoItem;

/**
 * 获取用户信息
 */
public interface OnGetUserInfoCallback {

	/**
	 * 获取用户信息回调
	 */
	void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem item);
}
