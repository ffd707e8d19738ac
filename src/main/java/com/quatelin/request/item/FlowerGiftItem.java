/*
 * Holds one gift as listed in a category: type id, point cost, ids, name, image, three price
 * strings, a new flag and a price display mode decoded from an int.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

/**
 * 礼品信息
 *
 */
public class FlowerGiftItem {

	public int typeId;
	public int integral;
	public String integralPriceS;
	public String giftId;
	public String giftName;
	public String giftImg;
	public String giftWeekdayPrice;
	public String giftDiscountPrice;
	public String giftHolidayPrice;
	public boolean isNew;
	public RequestJniGift.PriceShowType priceShowType;

	public FlowerGiftItem() {
	}

	@Override
	public String toString() {
		// Every field is printed, in declaration order.
		return "FlowerGiftItem[typeId:" + typeId
				+ " integral:" + integral
				+ " integralPriceS:" + integralPriceS
				+ " giftId:" + giftId
				+ " giftName:" + giftName
				+ " giftImg:" + giftImg
				+ " giftWeekdayPrice:" + giftWeekdayPrice
				+ " giftDiscountPrice:" + giftDiscountPrice
				+ " giftHolidayPrice:" + giftHolidayPrice
				+ " isNew:" + isNew
				+ " priceShowType:" + priceShowType
				+ "]";
	}

	/**
	 * Its fields match FlowerGiftDetailItem's, except that it adds typeId, names the image giftImg
	 * and has no description.
	 */
	public FlowerGiftItem(int typeId, int integral, String integralPriceS, String giftId, String giftName, String giftImg, String giftWeekdayPrice, String giftDiscountPrice, String giftHolidayPrice, boolean isNew, int priceShowType) {
		this.typeId = typeId;
		this.integral = integral;
		this.integralPriceS = integralPriceS;
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftImg = giftImg;
		this.giftWeekdayPrice = giftWeekdayPrice;
		this.giftDiscountPrice = giftDiscountPrice;
		this.giftHolidayPrice = giftHolidayPrice;
		this.isNew = isNew;

		// A priceShowType outside 0..values().length-1 becomes WEEKDAY, so a bad code yields
		// WEEKDAY instead of an exception.
		if (priceShowType >= 0 && priceShowType < RequestJniGift.PriceShowType.values().length) {
			this.priceShowType = RequestJniGift.PriceShowType.values()[priceShowType];
		} else {
			this.priceShowType = RequestJniGift.PriceShowType.WEEKDAY;
		}

	}

}
