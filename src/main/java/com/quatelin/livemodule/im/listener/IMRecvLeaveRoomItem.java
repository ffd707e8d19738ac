package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 成员离开房间通知
 */
public class IMRecvLeaveRoomItem implements Serializable {
	private static final long serialVersionUID = 4932303643705731398L;
	public String roomId;	// 直播间ID
	public boolean isAnchor;	// 是否主播
	public String userId;	// 用户ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像
	public IMClientListener.LCC_ERR_TYPE errType = IMClientListener.LCC_ERR_TYPE.LCC_ERR_UNKNOWN;	// 离开原因
	public String errMsg;	// 离开原因描述

	public IMRecvLeaveRoomItem() {
	}

	/**
	 * errType arrives as an ordinal; out-of-range values become LCC_ERR_UNKNOWN.
	 */
	public IMRecvLeaveRoomItem(String roomId, boolean isAnchor, String userId, String nickName, String photoUrl, int errType, String errMsg) {
		this.roomId = roomId;
		this.isAnchor = isAnchor;
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		if (errType >= 0 && errType < IMClientListener.LCC_ERR_TYPE.values().length) {
			this.errType = IMClientListener.LCC_ERR_TYPE.values()[errType];
		} else {
			this.errType = IMClientListener.LCC_ERR_TYPE.LCC_ERR_UNKNOWN;
		}
		this.errMsg = errMsg;
	}

	@Override
	public String toString() {
		return "IMRecvLeaveRoomItem[" + "roomId:" + roomId
				+ " isAnchor:" + isAnchor
				+ " userId:" + userId
				+ " nickName:" + nickName
				+ " photoUrl:" + photoUrl
				+ " errType:" + errType
				+ " errMsg:" + errMsg + "]";
	}
}
