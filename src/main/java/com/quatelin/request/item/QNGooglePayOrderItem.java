/*
 * Holds one order record (order number, product id and two int timestamps) as a Serializable
 * value, built empty or filled in one call by the four-argument constructor.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class QNGooglePayOrderItem implements Serializable{
	private static final long serialVersionUID = 9184803509806217964L;
	
	public String orderNo;
	public String productId;
	public int orderTime;
	public int serverTime;
	
	public QNGooglePayOrderItem(){
		
	}
	
	public QNGooglePayOrderItem(String orderNo, String productId, int orderTime, int serverTime){
		this.orderNo = orderNo;
		this.productId = productId;
		this.orderTime = orderTime;
		this.serverTime = serverTime;
	}
}
