package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 成员进入房间通知
 */
public class IMRecvEnterRoomItem implements Serializable {
	private static final long serialVersionUID = 1101230196552066311L;
	public String roomId;	// 直播间ID
	public boolean isAnchor;	// 是否主播
	public String userId;	// 用户ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像
	public String[] pullUrl;	// 视频流url

	public IMRecvEnterRoomItem() {
	}

	public IMRecvEnterRoomItem(String roomId, boolean isAnchor, String userId, String nickName, String photoUrl, String[] pullUrl) {
		this.roomId = roomId;
		this.isAnchor = isAnchor;
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.pullUrl = pullUrl;
	}

	@Override
	public String toString() {
		return "IMRecvEnterRoomItem[" + "roomId:" + roomId
				+ " isAnchor:" + isAnchor
				+ " userId:" + userId
				+ " nickName:" + nickName
				+ " photoUrl:" + photoUrl
				+ " pullUrl:" + java.util.Arrays.toString(pullUrl) + "]";
	}
}
