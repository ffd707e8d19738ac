package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.ImmediateInviteItem;
import com.quatelin.livemodule.httprequest.item.ValidLiveRoomItem;

/**
 * One reply carries both arrays, so the rooms and the invites from the same call arrive together.
 */
public interface OnGetLivingRoomAndInvitesCallback {

	/**
	 * 获取LiveManager主播直播间以及即时邀请回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param liveRooms	直播间列表
	 * @param invites 即时邀请列表
	 */
	void onGetLivingRoomAndInvites(boolean isSuccess, int errno, String errmsg
			, ValidLiveRoomItem[] liveRooms, ImmediateInviteItem[] invites);
}
