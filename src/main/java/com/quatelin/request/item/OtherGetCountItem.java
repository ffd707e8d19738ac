package com.quatelin.request.item;

/**
 * 男士统计数据(按GetCount请求的项返回)
 */
public class OtherGetCountItem {
	public double money;	// 余额
	public int chatCoupon;	// 试聊券数
	public int regstep;	// 注册步骤
	public boolean allowAlbum;	// 相册权限
	public int admirerUr;	// 意向信未读数
	public int integral;	// 积分
	public int sayHiUnReadNum;	// SayHi未读数
	public int sayHiCanSendNum;	// SayHi可发送数
	public int emfUr;	// EMF未读数
	public int liveChatUr;	// LiveChat未读数
	public int contactsUr;	// 联系人未读数
	public int callMeUr;	// CallMe待确认数
	public int voucherNum;	// 优惠券数
	public int videoUr;	// 视频未读数
	public int videoReplyUr;	// 视频解锁请求回复未读数
	public int sayHiCoupon;	// SayHi券数

	public OtherGetCountItem() {

	}

	public OtherGetCountItem(double money, int chatCoupon, int regstep, boolean allowAlbum, int admirerUr, int integral, int sayHiUnReadNum, int sayHiCanSendNum, int emfUr, int liveChatUr, int contactsUr, int callMeUr, int voucherNum, int videoUr, int videoReplyUr, int sayHiCoupon) {
		this.money = money;
		this.chatCoupon = chatCoupon;
		this.regstep = regstep;
		this.allowAlbum = allowAlbum;
		this.admirerUr = admirerUr;
		this.integral = integral;
		this.sayHiUnReadNum = sayHiUnReadNum;
		this.sayHiCanSendNum = sayHiCanSendNum;
		this.emfUr = emfUr;
		this.liveChatUr = liveChatUr;
		this.contactsUr = contactsUr;
		this.callMeUr = callMeUr;
		this.voucherNum = voucherNum;
		this.videoUr = videoUr;
		this.videoReplyUr = videoReplyUr;
		this.sayHiCoupon = sayHiCoupon;
	}
}
