/*
 * Pairs a flag saying whether action is needed with its LSNeedActionDateItem detail, held by
 * reference; nothing ties the two together, so the detail can be null even when isStatus is true.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 上一张支付单所需要的操作
 */
public class LSNeedActionItem {

	public boolean isStatus;							//是否需要操作
	public LSNeedActionDateItem needActionDate;			//需要操作时的相关数据

	public LSNeedActionItem(){}

	@Override
	public String toString() {
		return "LSNeedActionItem[isStatus:" + isStatus
				+ " needActionDate:" + needActionDate + "]";
	}

	public LSNeedActionItem(boolean isStatus, LSNeedActionDateItem needActionDate){
		this.isStatus = isStatus;
		this.needActionDate = needActionDate;
	}
}
