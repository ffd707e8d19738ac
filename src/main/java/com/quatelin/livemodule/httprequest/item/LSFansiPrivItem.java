/*
 * Holds nine independent permission flags as public booleans; each one is false after the
 * no-argument constructor, so an unset value reads as the permission being off.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 粉丝特权信息
 */
public class LSFansiPrivItem {

	public boolean premiumVideoPriv;			//高级视频特权
	public boolean callPriv;					//通话特权
	public boolean scheduleOneOnOneRecvPriv;	//接收预约私密直播特权
	public boolean hangoutPriv;					//多人互动特权
	public boolean oneOnOnePriv;				//私密直播特权
	public boolean showGiftPriv;				//节目礼物特权
	public boolean publicPriv;					//公开直播特权
	public boolean sendGiftFlowerPriv;			//送鲜花礼品特权
	public boolean isShowChatMinPriv;			//展示点数包购买按钮

	public LSFansiPrivItem(){}

	@Override
	public String toString() {
		return "LSFansiPrivItem[premiumVideoPriv:" + premiumVideoPriv
				+ "callPriv:" + callPriv
				+ "scheduleOneOnOneRecvPriv:" + scheduleOneOnOneRecvPriv
				+ "hangoutPriv:" + hangoutPriv
				+ "oneOnOnePriv:" + oneOnOnePriv
				+ "showGiftPriv:" + showGiftPriv
				+ "publicPriv:" + publicPriv
				+ "sendGiftFlowerPriv:" + sendGiftFlowerPriv
				+ "isShowChatMinPriv:" + isShowChatMinPriv + "]";
	}

	/**
	 * Parameters are positional booleans in the same order as the fields, so swapping two
	 * arguments still compiles but sets the wrong permission; call sites must keep this order in
	 * step with the field list.
	 */
	public LSFansiPrivItem(boolean premiumVideoPriv,
			boolean callPriv,
			boolean scheduleOneOnOneRecvPriv,
			boolean hangoutPriv,
			boolean oneOnOnePriv,
			boolean showGiftPriv,
			boolean publicPriv,
			boolean sendGiftFlowerPriv,
			boolean isShowChatMinPriv){
		this.premiumVideoPriv = premiumVideoPriv;
		this.callPriv = callPriv;
		this.scheduleOneOnOneRecvPriv = scheduleOneOnOneRecvPriv;
		this.hangoutPriv = hangoutPriv;
		this.oneOnOnePriv = oneOnOnePriv;
		this.showGiftPriv = showGiftPriv;
		this.publicPriv = publicPriv;
		this.sendGiftFlowerPriv = sendGiftFlowerPriv;
		this.isShowChatMinPriv = isShowChatMinPriv;
	}
}
