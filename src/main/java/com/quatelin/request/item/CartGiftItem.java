/*
 * Holds one gift line in a cart: identifiers, display strings, prices kept as text, point totals,
 * a quantity and a free-card flag. The price display mode arrives as an int and is turned into a
 * PriceShowType constant.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

/**
 * 礼品信息
 *
 */
public class CartGiftItem {
	public String giftId;
	public String giftImg;
	public String giftName;
	/**
	 * Prices are strings, so any arithmetic on them must parse them first.
	 */
	public String giftPrice;
	public String totalPrice;
	public RequestJniGift.PriceShowType priceShowType;
	public int integral;
	public int totalIntegral;
	public int giftNumber;
	public boolean giveFreeCard;

	public CartGiftItem() {
	}

	@Override
	public String toString() {
		return "CartGiftItem["
				+ "giftId:" + giftId
				+ " giftImg:" + giftImg
				+ " giftName:" + giftName
				+ " giftPrice:" + giftPrice
				+ " totalPrice:" + totalPrice
				+ " priceShowType:" + priceShowType
				+ " integral:" + integral
				+ " totalIntegral:" + totalIntegral
				+ " giftNumber:" + giftNumber
				+ " giveFreeCard:" + giveFreeCard
				+ "]";
	}

	public CartGiftItem(String giftId, String giftImg, String giftName, String giftPrice, String totalPrice, int priceShowType, int integral, int totalIntegral, int giftNumber, boolean giveFreeCard) {
		this.giftId = giftId;
		this.giftImg = giftImg;
		this.giftName = giftName;
		this.giftPrice = giftPrice;
		this.totalPrice = totalPrice;

		// priceShowType is an enum ordinal: 0 gives the first constant, and a value outside
		// 0..count-1 falls back to WEEKDAY rather than throwing.
		if (priceShowType >= 0 && priceShowType < RequestJniGift.PriceShowType.values().length) {
			this.priceShowType = RequestJniGift.PriceShowType.values()[priceShowType];
		} else {
			this.priceShowType = RequestJniGift.PriceShowType.WEEKDAY;
		}

		this.integral = integral;
		this.totalIntegral = totalIntegral;
		this.giftNumber = giftNumber;
		this.giveFreeCard = giveFreeCard;
	}

}
