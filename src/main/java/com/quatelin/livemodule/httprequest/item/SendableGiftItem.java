package com.quatelin.livemodule.httprequest.item;

/**
 * 直播间可发送礼物
 */
public class SendableGiftItem {

	public String giftId;	// 礼物ID
	public boolean isVisible;	// 是否可见
	public boolean isPromo;	// 是否推荐
	public boolean isFree;	// 是否免费
	public String[] typeIdList;	// 所属分类ID

	public SendableGiftItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public SendableGiftItem(String giftId, boolean isVisible, boolean isPromo, boolean isFree, String[] typeIdList){
		this.giftId = giftId;
		this.isVisible = isVisible;
		this.isPromo = isPromo;
		this.isFree = isFree;
		this.typeIdList = typeIdList;
	}
}
