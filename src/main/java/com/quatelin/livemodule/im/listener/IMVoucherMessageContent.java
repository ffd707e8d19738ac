/*
 * Serializable holder for a voucher message's price, coupon and free-seconds values. It is filled
 * by the three-argument constructor, or the values are left at zero by the no-arg one.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 代金券消息内容
 */
public class IMVoucherMessageContent implements Serializable {
	public double roomPrice;
	public int useCoupon;
	public int freeSeconds;

	public IMVoucherMessageContent() {
	}

	public IMVoucherMessageContent(double roomPrice, int useCoupon, int freeSeconds) {
		this.roomPrice = roomPrice;
		this.useCoupon = useCoupon;
		this.freeSeconds = freeSeconds;
	}
}
