/*
 * Cart entry pairing a woman's name, photo URL and id with a CartItemInfoItem; unlike several
 * sibling items, it does not implement Serializable.
 */
package com.quatelin.request.item;

public class MyCartItem {
	public String womanName;
	public String womanPhotoUrl;
	public String womanId;
	public CartItemInfoItem cartItemInfo;
	
	
	public MyCartItem(){}
	/**
	 * Concatenates all four fields; a null field prints as "null", and cartItemInfo is rendered by
	 * its own toString.
	 */
	public String toString() {
		return "MyCartItem[womanName:" + womanName + " womanPhotoUrl:" + womanPhotoUrl + " womanId:" + womanId + " cartItemInfo:" + cartItemInfo + "]";
	}
        
	public MyCartItem(String womanName, String womanPhotoUrl, String womanId, CartItemInfoItem cartItemInfo) {
		this.womanName = womanName;
		this.womanPhotoUrl = womanPhotoUrl;
		this.womanId = womanId;
		this.cartItemInfo = cartItemInfo;
	}
}
