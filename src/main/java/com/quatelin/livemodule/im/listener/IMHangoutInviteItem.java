package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * Hangout邀请
 */
public class IMHangoutInviteItem implements Serializable {
	private static final long serialVersionUID = 8288381501269218408L;
	public String inviteId;	// 邀请ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public String photoUrl;	// 主播头像
	public String inviteMessage;	// 邀请文字
	public int expire;	// 邀请有效时长（秒）

	public IMHangoutInviteItem() {
	}

	public IMHangoutInviteItem(String inviteId, String anchorId, String nickName, String photoUrl, String inviteMessage, int expire) {
		this.inviteId = inviteId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.inviteMessage = inviteMessage;
		this.expire = expire;
	}

	@Override
	public String toString() {
		return "IMHangoutInviteItem[" + "inviteId:" + inviteId
				+ " anchorId:" + anchorId
				+ " nickName:" + nickName
				+ " photoUrl:" + photoUrl
				+ " inviteMessage:" + inviteMessage
				+ " expire:" + expire + "]";
	}
}
