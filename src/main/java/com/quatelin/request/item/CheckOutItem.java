/*
 * Top-level checkout summary that joins the recipient's info, the item details, a total quantity
 * and a total gift price kept as text.
 */
package com.quatelin.request.item;

/**
 * 礼品总信息
 *
 */
public class CheckOutItem {
	public CheckOutWomanInfoItem womanInfo;
	public CheckOutItemInfoItem itemInfo;
	public int totalQuantity;
	public String totalGiftPrice;

	public CheckOutItem() {
	}

	@Override
	public String toString() {
		return "CheckOutItem["
				+ "womanInfo:" + womanInfo
				+ " itemInfo:" + itemInfo
				+ " totalQuantity:" + totalQuantity
				+ " totalGiftPrice:" + totalGiftPrice
				+ "]";
	}

	/**
	 * Nested objects are stored by reference, so later changes to them show through this item.
	 */
	public CheckOutItem(CheckOutWomanInfoItem womanInfo, CheckOutItemInfoItem itemInfo, int totalQuantity, String totalGiftPrice) {
		this.womanInfo = womanInfo;
		this.itemInfo = itemInfo;
		this.totalQuantity = totalQuantity;
		this.totalGiftPrice = totalGiftPrice;
	}

}
