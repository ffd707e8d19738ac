package com.quatelin.livemodule.httprequest.item;

/**
 * 立即私密邀请
 */
public class ImmediateInviteItem {

	public String invitationId;	// 邀请ID
	public String toId;	// 接收者ID
	public String fromId;	// 发起者ID
	public String oppositePhotoUrl;	// 对方头像url
	public String oppositeNickname;	// 对方昵称
	public boolean isReaded;	// 是否已读
	public int replyType;	// 回复状态
	public String roomId;	// 直播间ID
	public int inviteTime;	// 邀请时间（1970年起秒数）

	public ImmediateInviteItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public ImmediateInviteItem(String invitationId, String toId, String fromId, String oppositePhotoUrl, String oppositeNickname, boolean isReaded, int replyType, String roomId, int inviteTime){
		this.invitationId = invitationId;
		this.toId = toId;
		this.fromId = fromId;
		this.oppositePhotoUrl = oppositePhotoUrl;
		this.oppositeNickname = oppositeNickname;
		this.isReaded = isReaded;
		this.replyType = replyType;
		this.roomId = roomId;
		this.inviteTime = inviteTime;
	}
}
