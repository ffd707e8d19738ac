package com.quatelin.livemodule.httprequest.item;

/**
 * 支付单类型
 */
public enum LSOrderType {
	/**
	 * Declaration order fixes ordinals: credit is 0, chatMin is 4.
	 */
	credit,		//点数包下单
	flowerGift,	//送花下单
	monthFree,	//包月免费卡下单
	stamp,		//温馨邮戳下单
	chatMin,	//买liveChat分钟包
}
