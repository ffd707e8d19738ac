/*
 * Plain holder for a Google Play order's number, product id, order time and server time, filled in
 * through the four-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * Google支付下单item
 *
 */
public class GooglePayOrderItem {
	/**
	 * 订单号
	 */
	public String orderNo;
	/**
	 * Google Play收费品id
	 */
	public String productId;
	/**
	 * 下单时间
	 */
	public int orderTime;
	/**
	 * 服务器下单时刻（unix时间戳）
	 */
	public int serverTime;

	/**
	 * Leaves both strings null and both times at 0.
	 */
	public GooglePayOrderItem(){
		
	}
	
	public GooglePayOrderItem(String orderNo, String productId,int orderTime,int serverTime){
		this.orderNo = orderNo;
		this.productId = productId;
		this.orderTime = orderTime;
		this.serverTime = serverTime;
	}
	
	/**
	 * Prints all four fields in declaration order.
	 */
	public String toString(){
		return "GooglePayOrderItem["
					+ "orderNo:" + orderNo
					+ " productId:" + productId
					+ " orderTime:" + orderTime
					+ " serverTime:" + serverTime + "]";
	}
}
