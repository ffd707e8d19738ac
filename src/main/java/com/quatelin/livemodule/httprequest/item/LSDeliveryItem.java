package com.quatelin.livemodule.httprequest.item;

/**
 * 鲜花礼品订单
 */
public class LSDeliveryItem {

	public String orderNumber;	// 订单号
	public int orderDate;	// 下单时间
	public String anchorId;	// 主播ID
	public String anchorNickName;	// 主播昵称
	public String anchorAvatar;	// 主播头像
	public LSDeliveryStatus deliveryStatus;	// 订单状态
	public String deliveryStatusVal;	// 订单状态描述
	public String[] giftList;	// 礼品ID
	public String greetingMessage;	// 祝福语
	public String specialDeliveryRequest;	// 特殊要求

	public LSDeliveryItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public LSDeliveryItem(String orderNumber, int orderDate, String anchorId, String anchorNickName, String anchorAvatar, int deliveryStatus, String deliveryStatusVal, String[] giftList, String greetingMessage, String specialDeliveryRequest){
		this.orderNumber = orderNumber;
		this.orderDate = orderDate;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorAvatar = anchorAvatar;
		this.deliveryStatus = (deliveryStatus >= 0 && deliveryStatus < LSDeliveryStatus.values().length) ? LSDeliveryStatus.values()[deliveryStatus] : LSDeliveryStatus.values()[0];
		this.deliveryStatusVal = deliveryStatusVal;
		this.giftList = giftList;
		this.greetingMessage = greetingMessage;
		this.specialDeliveryRequest = specialDeliveryRequest;
	}
}
