package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;

/**
 * 接受立即私密邀请
 */
public interface OnAcceptInstanceInviteCallback {

	/**
	 * 接受立即私密邀请回调
	 */
	void onAcceptInstanceInvite(boolean isSuccess, int errCode, String errMsg, String roomId, int roomType, HttpAuthorityItem authorityItem);
}
