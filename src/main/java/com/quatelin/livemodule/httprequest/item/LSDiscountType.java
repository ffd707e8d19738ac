package com.quatelin.livemodule.httprequest.item;

/**
 * 折扣类型
 */
public enum LSDiscountType {
	/**
	 * LSCheckoutDiscountItem maps server codes by ordinal, so keep this order.
	 */
	Unknown,	//未知
	birthday,	//生日
	holiday,	//节日
	common		//平常
}
