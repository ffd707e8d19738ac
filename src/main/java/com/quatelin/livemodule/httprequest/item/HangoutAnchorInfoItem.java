package com.quatelin.livemodule.httprequest.item;

/**
 * 多人互动主播信息
 */
public class HangoutAnchorInfoItem {

	public String anchorId;	// 主播ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像url
	public int age;	// 年龄
	public String country;	// 国家
	public AnchorOnlineStatus onlineStatus;	// 在线状态

	public HangoutAnchorInfoItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public HangoutAnchorInfoItem(String anchorId, String nickName, String photoUrl, int age, String country, int onlineStatus){
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.age = age;
		this.country = country;
		this.onlineStatus = (onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) ? AnchorOnlineStatus.values()[onlineStatus] : AnchorOnlineStatus.values()[0];
	}
}
