/*
 * Serializable product record of four strings; the price is kept as text, so arithmetic needs
 * parsing by the caller.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class ProductItem implements Serializable {
	private static final long serialVersionUID = 9184803509806217964L;

	public String productId;
	public String productName;
	public String productPrice;
	public String productIcon;
	
	
	public ProductItem(){}
	/**
	 * Assigns arguments positionally; all four are strings, so their order must match the
	 * parameter list.
	 */
	public ProductItem(String productId, String productName, String productPrice, String productIcon) {
		this.productId = productId;
		this.productName = productName;
		this.productPrice = productPrice;
		this.productIcon = productIcon;
	}
}
