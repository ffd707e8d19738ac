/*
 * Holds one gift within a delivery: its id, name and image, with an empty constructor and an
 * all-fields constructor that stores the strings as given.
 */
package com.quatelin.request.item;

/**
 * 礼品发货节点信息
 *
 */
public class DeliveryFlowerGiftItem {
	public String giftId;
	public String giftName;
	public String giftImg;
	
	public DeliveryFlowerGiftItem() {
	}

	@Override
	public String toString() {
		return "DeliveryFlowerGiftItem[giftId:" + giftId
				+ " giftName:" + giftName
				+ " giftImg:" + giftImg
				+ "]";
	}

	public DeliveryFlowerGiftItem(String giftId, String giftName, String giftImg) {
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftImg = giftImg;
	}
}
