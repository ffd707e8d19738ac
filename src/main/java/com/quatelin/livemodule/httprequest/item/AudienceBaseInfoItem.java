package com.quatelin.livemodule.httprequest.item;

/**
 * 观众基础信息
 */
public class AudienceBaseInfoItem {

	public String userId;	// 观众ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像url
	public boolean isHasTicket;	// 是否已购票

	public AudienceBaseInfoItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public AudienceBaseInfoItem(String userId, String nickName, String photoUrl, boolean isHasTicket){
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.isHasTicket = isHasTicket;
	}
}
