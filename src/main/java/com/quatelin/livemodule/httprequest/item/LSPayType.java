package com.quatelin.livemodule.httprequest.item;

/**
 * 调用支付类型
 */
public enum LSPayType {
	/**
	 * Only two choices: GooglePlay has ordinal 0, QNPlay ordinal 1.
	 */
	GooglePlay,		//google支付
	QNPlay			//QN支付
}
