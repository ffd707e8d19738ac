/*
 * Holds an order number and its server-side time as an int, filled by either constructor and
 * printed by toString.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 坐标戳实体
 *
 */
public class OrderExpiredItem {
	//坐标戳对应的Id
	public String orderNo;
	//坐标戳的时间（服务器时间）
	public int orderTime;
	
	public OrderExpiredItem(){};
	
	public String toString(){
		return  "OrderExpiredItem[orderNo:" + this.orderNo + " orderTime:" + this.orderTime + "]";
	};

	public OrderExpiredItem(String orderNo, int orderTime){
		this.orderNo = orderNo;
		this.orderTime = orderTime;
	};
}
