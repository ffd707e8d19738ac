package com.quatelin.livemodule.httprequest.item;

/**
 * 直播间观众信息
 */
public class AudienceInfoItem {

	public String userId;	// 观众ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像url
	public String mountId;	// 座驾ID
	public String mountUrl;	// 座驾图片url
	public int level;	// 等级
	public boolean isHasTicket;	// 是否已购票

	public AudienceInfoItem(){
	}

	/**
	 * Every field, in declaration order.
	 */
	public AudienceInfoItem(String userId, String nickName, String photoUrl, String mountId, String mountUrl, int level, boolean isHasTicket){
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.mountId = mountId;
		this.mountUrl = mountUrl;
		this.level = level;
		this.isHasTicket = isHasTicket;
	}
}
