package com.quatelin.livemodule.livechathttprequest.item;

/**
 * LiveChat试聊券检查结果
 */
public class Coupon {

	/**
	 * 试聊券状态; the native side sends the ordinal.
	 */
	public enum CouponStatus {
		None,		// 没有试聊券
		Yes,		// 有试聊券可用
		No,			// 不可用
		Started,	// 已开始使用
		Promotion	// 推广活动
	}

	public String userId;		// 对方ID
	public CouponStatus status;	// 试聊券状态
	public int time;			// 可试聊时长（分钟）
	public int expireTime;		// 过期时间（1970年起秒数）

	public Coupon(){
	}

	/**
	 * Every field, in declaration order; the status arrives as its ordinal.
	 */
	public Coupon(String userId, int status, int time, int expireTime){
		this.userId = userId;
		this.status = (status >= 0 && status < CouponStatus.values().length) ? CouponStatus.values()[status] : CouponStatus.None;
		this.time = time;
		this.expireTime = expireTime;
	}
}
