/*
 * Groups a cart's greeting card, shipping fee and gift lines, and the constructor keeps the given
 * objects and array by reference.
 */
package com.quatelin.request.item;

/**
 * 礼品购物车商品信息
 *
 */
public class CartItemInfoItem {
	public GreetingCartItem greetingCartInfo;
	public ShipFeeItem shipFeeInfo;
	public CartGiftItem[] giftList;

	public CartItemInfoItem() {
	}

	@Override
	public String toString() {
		// giftList is not included in the text.
		return "CartItemInfoItem[greetingCartInfo:" + greetingCartInfo + " shipFeeInfo:" + shipFeeInfo + "]";
	}

	public CartItemInfoItem(GreetingCartItem greetingCartInfo, ShipFeeItem shipFeeInfo, CartGiftItem[] giftList) {
		this.greetingCartInfo = greetingCartInfo;
		this.shipFeeInfo = shipFeeInfo;
		this.giftList = giftList;
	}
}
