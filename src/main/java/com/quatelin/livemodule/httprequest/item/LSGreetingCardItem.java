/*
 * Describes one greeting card gift entry with a birthday flag, a gift count and a price; the
 * six-argument constructor copies each argument into the matching field without checks.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 请求列表的贺卡信息
 */
public class LSGreetingCardItem {

	public String giftId;			//赠品ID
	public String giftName;			//赠品名称
	public int giftNumber;			//赠品数量
	public boolean isBirthday;		//是否是生日贺卡
	/**
	 * Kept as a double, so fractional prices are held, but sums of several prices carry binary
	 * rounding.
	 */
	public double giftPrice;			//赠品价格
	public String giftImg;			//赠品图片地址

	public LSGreetingCardItem(){}

	@Override
	public String toString() {
		return "LSGreetingCardItem[giftId:" + giftId
				+ " giftName:" + giftName + " giftNumber:" + giftNumber
				+ " isBirthday:" + isBirthday + " giftPrice:" + giftPrice
				+ " giftImg:" + giftImg + "]";
	}

	public LSGreetingCardItem(String giftId, String giftName, int giftNumber, boolean isBirthday, double giftPrice, String giftImg){
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftNumber = giftNumber;
		this.isBirthday = isBirthday;
		this.giftPrice = giftPrice;
		this.giftImg = giftImg;
	}
}
