package com.quatelin.request.item;

/**
 * 试聊券查询结果
 * status arrives as an int ordinal of CouponStatus; out-of-range values become None.
 */
public class Coupon {
	public String userId;	// 女士ID
	public CouponStatus status;	// 试聊券状态
	public int time;	// 可试聊时长(分钟)

	/**
	 * 试聊券状态
	 */
	public enum CouponStatus {
		None,		// 没有试聊券
		Yes,		// 有试聊券可用
		Started,	// 已开始试聊
		Promotion	// 推广试聊
	}

	public Coupon() {

	}

	public Coupon(String userId, int status, int time) {
		this.userId = userId;
		if (status >= 0 && status < CouponStatus.values().length) {
			this.status = CouponStatus.values()[status];
		} else {
			this.status = CouponStatus.None;
		}
		this.time = time;
	}
}
