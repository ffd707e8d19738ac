package com.quatelin.livemodule.httprequest.item;

/**
 * 预定状态
 * 
 *
 */
public enum ProgramTicketStatus {
	/**
	 * UnBuy comes first, so it holds ordinal zero; keep this order.
	 */
	UnBuy,					//	未预定
	Buy,					//	已预定
	Refund,					//	已退款
}
