package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

/**
 * Privilege flags for one anchor. The fixed serialVersionUID lets serialized instances be read
 * back after the class is rebuilt, so change it only when old data should stop deserializing.
 */
public class LSAnchorPrivItem implements Serializable{
	private static final long serialVersionUID = 1911805885322737527L;
	// 对方能否给自己发送 预约邀请  （根据 主播在线状态 和 客户是否付费）  	0:false; 1:true
	public boolean scheduleOneOnOneRecvPriv;  
	// 自己是否能给对方发起 预约邀请  （根据 主播在线状态 和 客户是否付费）  0:false; 1:true
	public boolean scheduleOneOnOneSendPriv;  
	// 是否能请求 或者 接收 3人邀请   （根据 主播在线状态 和 客户是否付费）  0:false; 1:true
	public boolean hangoutPriv; 		 	 
	// 是否能请求 或者 接收 直播间邀请 （根据 主播在线状态 和 客户是否付费）  0:false; 1:true
	public boolean oneOnOnePriv; 	 		 
	// 是否是Cupin全面升级后的免费会员（客户不付费情况下：Img，Video1对1不活跃）  0:false; 1:true
	public boolean bookingPriv;  	 		 
	// 是否能在1对1房间（Video, Text）向主播发送礼物                             0:false; 1:true     
	public boolean showGiftPriv;        
	// 是否能呼叫CallToStart    0:false; 1:true
	public boolean callInstantPriv;
	// 是否能呼叫ScheduledCall  0:false; 1:true
	public boolean callSchedulePriv;

	/**
	 * Leaves every flag false.
	 */
	public LSAnchorPrivItem() {
	}
	
	@Override
	public String toString() {
		return "LSAnchorPrivItem[scheduleOneOnOneRecvPriv:" + scheduleOneOnOneRecvPriv +
				" scheduleOneOnOneSendPriv:" + scheduleOneOnOneSendPriv +
				" hangoutPriv:" + hangoutPriv +
				" oneOnOnePriv:" + oneOnOnePriv +
				" bookingPriv:" + bookingPriv +
				" showGiftPriv:" + showGiftPriv +
				" callInstantPriv:" + callInstantPriv +
				" callSchedulePriv:" + callSchedulePriv + "]";
	}


	/**
	 * Arguments follow field order and are all booleans, so swapping two of them still compiles
	 * without any warning.
	 */
	public LSAnchorPrivItem(boolean scheduleOneOnOneRecvPriv,
			boolean scheduleOneOnOneSendPriv, boolean hangoutPriv,
			boolean oneOnOnePriv, boolean bookingPriv, boolean showGiftPriv,
			boolean callInstantPriv,
			boolean callSchedulePriv) {
		this.scheduleOneOnOneRecvPriv = scheduleOneOnOneRecvPriv;
		this.scheduleOneOnOneSendPriv = scheduleOneOnOneSendPriv;
		this.hangoutPriv = hangoutPriv;
		this.oneOnOnePriv = oneOnOnePriv;
		this.bookingPriv = bookingPriv;
		this.showGiftPriv = showGiftPriv;
		this.callInstantPriv = callInstantPriv;
		this.callSchedulePriv = callSchedulePriv;
	}
}
