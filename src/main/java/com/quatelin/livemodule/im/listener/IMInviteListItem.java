package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 立即私密邀请记录
 */
public class IMInviteListItem implements Serializable {
	private static final long serialVersionUID = 4684090649740584164L;
	public String inviteId;	// 邀请ID
	public String roomId;	// 直播间ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public String photoUrl;	// 主播头像
	public int inviteTime;	// 邀请时间戳

	public IMInviteListItem() {
	}

	public IMInviteListItem(String inviteId, String roomId, String anchorId, String nickName, String photoUrl, int inviteTime) {
		this.inviteId = inviteId;
		this.roomId = roomId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.inviteTime = inviteTime;
	}

	@Override
	public String toString() {
		return "IMInviteListItem[" + "inviteId:" + inviteId
				+ " roomId:" + roomId
				+ " anchorId:" + anchorId
				+ " nickName:" + nickName
				+ " photoUrl:" + photoUrl
				+ " inviteTime:" + inviteTime + "]";
	}
}
