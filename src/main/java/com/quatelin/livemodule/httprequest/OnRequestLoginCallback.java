package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LoginItem;

/**
 * 登录直播系统
 */
public interface OnRequestLoginCallback {
	/**
	 * 登录回调, with the member's login item on success
	 */
	void onRequestLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item);
}
