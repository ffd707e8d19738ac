/*
 * Serializable list wrapping a ProductItem array with title, subtitle, desc and more strings; the
 * array serializes because ProductItem implements Serializable.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class ProductListInfoItem implements Serializable {
	private static final long serialVersionUID = 9184803509806217964L;

	public String title;
	public String subtitle;
	public ProductItem[] productList;
	public String desc;
	public String more;
	
	
	public ProductListInfoItem(){}
	public ProductListInfoItem(String title, String subtitle, ProductItem[] productList, String desc, String more) {
		this.title = title;
		this.subtitle = subtitle;
		// Stores the caller's array reference, so later edits to that array show through here.
		this.productList = productList;
		this.desc = desc;
		this.more = more;
	}
}
