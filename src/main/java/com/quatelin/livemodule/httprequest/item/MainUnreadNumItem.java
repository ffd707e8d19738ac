package com.quatelin.livemodule.httprequest.item;

/**
 * 主界面未读数
 */
public class MainUnreadNumItem {

	public int showTicketUnreadNum;	// 节目未读数
	public int loiUnreadNum;	// 意向信未读数
	public int emfUnreadNum;	// 信件未读数
	public int privateMessageUnreadNum;	// 私信未读数
	public int bookingUnreadNum;	// 预约未读数
	public int backpackUnreadNum;	// 背包未读数
	public int sayHiResponseUnreadNum;	// SayHi回复未读数
	public int livechatVocherUnreadNum;	// LiveChat试聊券未读数
	public int schedulePendingUnreadNum;	// 待确认预约未读数
	public int scheduleConfirmedUnreadNum;	// 已确认预约未读数
	public int requestReplyUnreadNum;	// 视频请求回复未读数

	public MainUnreadNumItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public MainUnreadNumItem(int showTicketUnreadNum, int loiUnreadNum, int emfUnreadNum, int privateMessageUnreadNum, int bookingUnreadNum, int backpackUnreadNum, int sayHiResponseUnreadNum, int livechatVocherUnreadNum, int schedulePendingUnreadNum, int scheduleConfirmedUnreadNum, int requestReplyUnreadNum){
		this.showTicketUnreadNum = showTicketUnreadNum;
		this.loiUnreadNum = loiUnreadNum;
		this.emfUnreadNum = emfUnreadNum;
		this.privateMessageUnreadNum = privateMessageUnreadNum;
		this.bookingUnreadNum = bookingUnreadNum;
		this.backpackUnreadNum = backpackUnreadNum;
		this.sayHiResponseUnreadNum = sayHiResponseUnreadNum;
		this.livechatVocherUnreadNum = livechatVocherUnreadNum;
		this.schedulePendingUnreadNum = schedulePendingUnreadNum;
		this.scheduleConfirmedUnreadNum = scheduleConfirmedUnreadNum;
		this.requestReplyUnreadNum = requestReplyUnreadNum;
	}
}
