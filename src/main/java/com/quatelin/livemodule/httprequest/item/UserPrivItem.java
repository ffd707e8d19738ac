package com.quatelin.livemodule.httprequest.item;

/**
 * 用户权限
 */
public class UserPrivItem {

	public MailPrivItem mailPriv;	// 信件权限
	public HangoutPrivItem hangoutPriv;	// 多人互动权限
	public boolean isSayHiPriv;	// SayHi权限
	public boolean isGiftFlowerPriv;	// 鲜花礼品权限
	public boolean isPublicRoomPriv;	// 公开直播间权限
	public boolean isShowChatMinPriv;	// 是否显示LiveChat分钟数

	public UserPrivItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public UserPrivItem(MailPrivItem mailPriv, HangoutPrivItem hangoutPriv, boolean isSayHiPriv, boolean isGiftFlowerPriv, boolean isPublicRoomPriv, boolean isShowChatMinPriv){
		this.mailPriv = mailPriv;
		this.hangoutPriv = hangoutPriv;
		this.isSayHiPriv = isSayHiPriv;
		this.isGiftFlowerPriv = isGiftFlowerPriv;
		this.isPublicRoomPriv = isPublicRoomPriv;
		this.isShowChatMinPriv = isShowChatMinPriv;
	}
}
