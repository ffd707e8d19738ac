package com.quatelin.livemodule.httprequest.item;

/**
 * 背包未读数
 */
public class PackageUnreadCountItem {

	public int total;	// 总数
	public int voucherNum;	// 试用券未读数
	public int giftNum;	// 礼物未读数
	public int rideNum;	// 座驾未读数
	public int livechatVoucherNum;	// LiveChat试聊券未读数

	public PackageUnreadCountItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public PackageUnreadCountItem(int total, int voucherNum, int giftNum, int rideNum, int livechatVoucherNum){
		this.total = total;
		this.voucherNum = voucherNum;
		this.giftNum = giftNum;
		this.rideNum = rideNum;
		this.livechatVoucherNum = livechatVoucherNum;
	}
}
