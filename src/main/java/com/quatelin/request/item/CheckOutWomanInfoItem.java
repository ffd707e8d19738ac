/*
 * Holds the recipient's name, photo URL and id for checkout, set through the three-arg constructor
 * or the public fields; toString prints all three.
 */
package com.quatelin.request.item;

/**
 * 女士信息
 *
 */
public class CheckOutWomanInfoItem {
	public String womanName;
	public String womanPhotoUrl;
	public String womanId;

	public CheckOutWomanInfoItem() {
	}

	@Override
	public String toString() {
		return "CheckOutWomanInfoItem[womanName:" + womanName + " womanPhotoUrl:" + womanPhotoUrl + " womanId:" + womanId + "]";
	}

	public CheckOutWomanInfoItem(String womanName, String womanPhotoUrl, String womanId) {
		this.womanName = womanName;
		this.womanPhotoUrl = womanPhotoUrl;
		this.womanId = womanId;
	}

}
