/*
 * Pairs a gift order pay type, decoded from an int, with a count.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

/**
 * 请求GiftOrderNumberSingle数据
 *
 */
public class CheckGiftOrderPayInfoItem {

	public RequestJniGift.GiftOrderPayType type;
	public int num;

	public CheckGiftOrderPayInfoItem() {
	}

	@Override
	public String toString() {
		return "CheckGiftOrderPayInfoItem["
				+ "type:" + type
				+ " num:" + num
				+ "]";
	}

	public CheckGiftOrderPayInfoItem(int type, int num) {

		// type is an ordinal into GiftOrderPayType; for example -1, or any value at or above the
		// constant count, becomes UNKOWN.
		if (type >= 0 && type < RequestJniGift.GiftOrderPayType.values().length) {
			this.type = RequestJniGift.GiftOrderPayType.values()[type];
		} else {
			this.type = RequestJniGift.GiftOrderPayType.UNKOWN;
		}
		this.num = num;
	}
}
