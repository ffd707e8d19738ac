/*
 * Holds the item side of a checkout: point and price totals, greeting card, shipping fee, special
 * offer and the gift lines, all stored as given.
 */
package com.quatelin.request.item;

/**
 * 礼品信息
 *
 */
public class CheckOutItemInfoItem {
	public int totalIntegral;
	/**
	 * totalPrice is text, while totalIntegral is an int.
	 */
	public String totalPrice;
	public GreetingCartItem greetingCartInfo;
	public ShipFeeItem shipFeeInfo;
	public SpecialOfferItem specialOfferInfo;
	public CartGiftItem[] giftList;

	public CheckOutItemInfoItem() {
	}

	@Override
	public String toString() {
		// giftList is left out, so the text shows only the totals and the nested objects.
		return "CheckOutItemInfoItem["
				+ "totalIntegral:" + totalIntegral
				+ " totalPrice:" + totalPrice
				+ " greetingCartInfo:" + greetingCartInfo
				+ " shipFeeInfo:" + shipFeeInfo
				+ " specialOfferInfo:" + specialOfferInfo
				+ "]";
	}

	public CheckOutItemInfoItem(int totalIntegral, String totalPrice, GreetingCartItem greetingCartInfo, ShipFeeItem shipFeeInfo, SpecialOfferItem specialOfferInfo, CartGiftItem[] giftList) {
		this.totalIntegral = totalIntegral;
		this.totalPrice = totalPrice;
		this.greetingCartInfo = greetingCartInfo;
		this.shipFeeInfo = shipFeeInfo;
		this.specialOfferInfo = specialOfferInfo;
		this.giftList = giftList;
	}

}
