package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 收到的主播邀请请求
 */
public class IMDealInviteItem implements Serializable {
	private static final long serialVersionUID = 2739696321115413810L;
	public String inviteId;	// 邀请ID
	public String roomId;	// 直播间ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public String photoUrl;	// 主播头像
	public int expire;	// 邀请有效时长（秒）

	public IMDealInviteItem() {
	}

	public IMDealInviteItem(String inviteId, String roomId, String anchorId, String nickName, String photoUrl, int expire) {
		this.inviteId = inviteId;
		this.roomId = roomId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.expire = expire;
	}

	@Override
	public String toString() {
		return "IMDealInviteItem[" + "inviteId:" + inviteId
				+ " roomId:" + roomId
				+ " anchorId:" + anchorId
				+ " nickName:" + nickName
				+ " photoUrl:" + photoUrl
				+ " expire:" + expire + "]";
	}
}
