package com.quatelin.livemodule.httprequest.item;

/**
 * 背包礼物
 */
public class PackageGiftItem {

	public String giftId;	// 礼物ID
	public int num;	// 数量
	public int grantedDate;	// 获得时间
	public int startValidDate;	// 有效期起始（1970年起秒数）
	public int expiredDate;	// 过期时间（1970年起秒数）
	public boolean isRead;	// 是否已读

	public PackageGiftItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public PackageGiftItem(String giftId, int num, int grantedDate, int startValidDate, int expiredDate, boolean isRead){
		this.giftId = giftId;
		this.num = num;
		this.grantedDate = grantedDate;
		this.startValidDate = startValidDate;
		this.expiredDate = expiredDate;
		this.isRead = isRead;
	}
}
