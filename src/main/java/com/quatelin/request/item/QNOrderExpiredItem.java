/*
 * Serializable pair of an order number and an int order time; the no-argument constructor leaves
 * them null and 0.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class QNOrderExpiredItem implements Serializable{
	private static final long serialVersionUID = 9184803509806217964L;
	
	public String orderNo;
	public int orderTime;
	
	public QNOrderExpiredItem(){
		
	}
	
	public QNOrderExpiredItem(String orderNo, int orderTime){
		this.orderNo = orderNo;
		this.orderTime = orderTime;
	}
}
