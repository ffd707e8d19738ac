package com.quatelin.livemodule.httprequest.item;

/**
 * 在线可邀请的多人互动主播
 */
public class HangoutOnlineAnchorItem {

	public String anchorId;	// 主播ID
	public String nickName;	// 昵称
	public String avatarImg;	// 头像url
	public String coverImg;	// 封面url
	public String onlineTime;	// 上线时间

	public HangoutOnlineAnchorItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public HangoutOnlineAnchorItem(String anchorId, String nickName, String avatarImg, String coverImg, String onlineTime){
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatarImg = avatarImg;
		this.coverImg = coverImg;
		this.onlineTime = onlineTime;
	}
}
