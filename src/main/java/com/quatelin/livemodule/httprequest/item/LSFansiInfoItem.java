/*
 * Wraps one LSFansiPrivItem by reference, null after the no-argument constructor; toString
 * delegates to that item.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 用户粉丝勋章信息
 */
public class LSFansiInfoItem {

	public LSFansiPrivItem fansiPriv;			//粉丝权限

	public LSFansiInfoItem(){}

	@Override
	public String toString() {
		return "LSFansiInfoItem[fansiPriv:" + fansiPriv + "]";
	}

	public LSFansiInfoItem(LSFansiPrivItem fansiPriv){
		this.fansiPriv = fansiPriv;
	}
}
