package com.quatelin.request.item;

/**
 * LoveCall预约
 */
public class LoveCall {
	public String orderid;	// 订单ID
	public String womanid;	// 女士ID
	public String image;	// 头像
	public String firstname;	// 女士名
	public String country;
	public int age;
	public int begintime;	// 开始时间
	public int endtime;	// 结束时间
	public boolean needtr;	// 是否需要翻译
	public String isconfirm;	// 是否确认
	public String confirmmsg;	// 确认信息
	public String callid;	// 拨打ID
	public String centerid;	// 电话中心号码

	public LoveCall() {

	}

	public LoveCall(String orderid, String womanid, String image, String firstname, String country, int age, int begintime, int endtime, boolean needtr, String isconfirm, String confirmmsg, String callid, String centerid) {
		this.orderid = orderid;
		this.womanid = womanid;
		this.image = image;
		this.firstname = firstname;
		this.country = country;
		this.age = age;
		this.begintime = begintime;
		this.endtime = endtime;
		this.needtr = needtr;
		this.isconfirm = isconfirm;
		this.confirmmsg = confirmmsg;
		this.callid = callid;
		this.centerid = centerid;
	}
}
