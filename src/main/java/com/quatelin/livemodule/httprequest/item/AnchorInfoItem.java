package com.quatelin.livemodule.httprequest.item;

/**
 * 主播信息
 */
public class AnchorInfoItem {

	public String address;	// 地址
	public AnchorLevelType anchorType;	// 主播类型
	public boolean isLive;	// 是否正在直播
	public String introduction;	// 个人简介
	public String roomPhotoUrl;	// 直播间封面
	public LSAnchorPrivItem anchorPriv;	// 主播权限
	public boolean callInstantAvailable;	// 即时Call是否可用

	public AnchorInfoItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public AnchorInfoItem(String address, AnchorLevelType anchorType, boolean isLive, String introduction, String roomPhotoUrl, LSAnchorPrivItem anchorPriv, boolean callInstantAvailable){
		this.address = address;
		this.anchorType = anchorType;
		this.isLive = isLive;
		this.introduction = introduction;
		this.roomPhotoUrl = roomPhotoUrl;
		this.anchorPriv = anchorPriv;
		this.callInstantAvailable = callInstantAvailable;
	}
}
