/*
 * Describes one delivery order: order number, status title, order date as text, recipient id, name
 * and photo, plus the gifts it contains.
 */
package com.quatelin.request.item;

/**
 * 礼品发货信息
 *
 */
public class DeliveryItem {
	public String orderNumber;
	public String statusTitle;
	/**
	 * orderDate is kept as a string and is not parsed here.
	 */
	public String orderDate;
	public String womanId;
	public String womanName;
	public String womanPhotoUrl;
	
	/**
	 * giftList is stored by reference and is not printed by toString.
	 */
	public DeliveryFlowerGiftItem[] giftList;
	
	public DeliveryItem() {
	}

	@Override
	public String toString() {
		return "DeliveryItem["
				+ "orderNumber:" + orderNumber
				+ " statusTitle:" + statusTitle
				+ " orderDate:" + orderDate
				+ " womanId:" + womanId
				+ " womanName:" + womanName
				+ " womanPhotoUrl:" + womanPhotoUrl
				+ "]";
	}

	public DeliveryItem(String orderNumber, String statusTitle, String orderDate, String womanId, String womanName, String womanPhotoUrl, DeliveryFlowerGiftItem[] giftList) {
		this.orderNumber = orderNumber;
		this.statusTitle = statusTitle;
		this.orderDate = orderDate;
		this.womanId = womanId;
		this.womanName = womanName;
		this.womanPhotoUrl = womanPhotoUrl;
		this.giftList = giftList;
	}
}
