package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 收到的立即私密邀请回复
 */
public class IMInviteReplyItem implements Serializable {
	private static final long serialVersionUID = 1971053762941805917L;
	public String inviteId;	// 邀请ID
	public InviteReplyType replyType = InviteReplyType.Unknown;	// 回复类型
	public String roomId;	// 直播间ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public String avatarImg;	// 主播头像
	public String msg;	// 提示文字

	/**
	 * 回复类型
	 */
	public enum InviteReplyType {
		Unknown,
		Accepted,
		Rejected
	}

	public IMInviteReplyItem() {
	}

	/**
	 * replyType arrives as an ordinal; out-of-range values become Unknown.
	 */
	public IMInviteReplyItem(String inviteId, int replyType, String roomId, String anchorId, String nickName, String avatarImg, String msg) {
		this.inviteId = inviteId;
		if (replyType >= 0 && replyType < InviteReplyType.values().length) {
			this.replyType = InviteReplyType.values()[replyType];
		} else {
			this.replyType = InviteReplyType.Unknown;
		}
		this.roomId = roomId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatarImg = avatarImg;
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "IMInviteReplyItem[" + "inviteId:" + inviteId
				+ " replyType:" + replyType
				+ " roomId:" + roomId
				+ " anchorId:" + anchorId
				+ " nickName:" + nickName
				+ " avatarImg:" + avatarImg
				+ " msg:" + msg + "]";
	}
}
