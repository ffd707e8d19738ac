package com.quatelin.livemodule.httprequest.item;

/**
 * 配送状态
 */
public enum LSDeliveryStatus {
	/**
	 * Declaration order fixes ordinals: Unknown is 0, Cancelled is 4.
	 */
	Unknown,	//未知
	Pending,	//未发货
	Shipped,	//已发货
	Delivered,	//已收货
	Cancelled	//已取消
}
