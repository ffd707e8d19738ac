package com.quatelin.livemodule.httprequest.item;

/**
 * 预约邀请
 */
public class BookInviteItem {

	public String invitationId;	// 邀请ID
	public String toId;	// 接收者ID
	public String fromId;	// 发起者ID
	public String oppositePhotoUrl;	// 对方头像url
	public String oppositeNickname;	// 对方昵称
	public boolean isReaded;	// 是否已读
	public int bookTime;	// 预约时间（1970年起秒数）

	public BookInviteItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public BookInviteItem(String invitationId, String toId, String fromId, String oppositePhotoUrl, String oppositeNickname, boolean isReaded, int bookTime){
		this.invitationId = invitationId;
		this.toId = toId;
		this.fromId = fromId;
		this.oppositePhotoUrl = oppositePhotoUrl;
		this.oppositeNickname = oppositeNickname;
		this.isReaded = isReaded;
		this.bookTime = bookTime;
	}
}
