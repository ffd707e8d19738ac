package com.quatelin.livemodule.httprequest.item;

/**
 * 付费回拨类型
 */
public enum LSPaidCallType {
	/**
	 * Ordinals: Unknow 0, Normal 1, Unusual 2.
	 */
	Unknow,	//未知
	Normal,	//为主播发起
	Unusual	//不为主播发起
}
