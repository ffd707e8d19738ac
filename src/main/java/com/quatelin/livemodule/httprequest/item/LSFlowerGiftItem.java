package com.quatelin.livemodule.httprequest.item;

/**
 * 鲜花礼品
 */
public class LSFlowerGiftItem {

	public String typeId;	// 分类ID
	public String giftId;	// 礼品ID
	public String giftName;	// 礼品名称
	public String giftImg;	// 礼品图片
	public String giftPriceStr;	// 价格
	public String giftWeekdayPriceStr;	// 平日价格
	public String giftDiscountPriceStr;	// 折扣价格
	public LSPriceShowType priceShowType;	// 价格展示方式
	public boolean isNew;	// 是否新品
	public String giftDescription;	// 礼品描述

	public LSFlowerGiftItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public LSFlowerGiftItem(String typeId, String giftId, String giftName, String giftImg, String giftPriceStr, String giftWeekdayPriceStr, String giftDiscountPriceStr, int priceShowType, boolean isNew, String giftDescription){
		this.typeId = typeId;
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftImg = giftImg;
		this.giftPriceStr = giftPriceStr;
		this.giftWeekdayPriceStr = giftWeekdayPriceStr;
		this.giftDiscountPriceStr = giftDiscountPriceStr;
		this.priceShowType = (priceShowType >= 0 && priceShowType < LSPriceShowType.values().length) ? LSPriceShowType.values()[priceShowType] : LSPriceShowType.values()[0];
		this.isNew = isNew;
		this.giftDescription = giftDescription;
	}
}
