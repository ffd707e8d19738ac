package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;

/**
 * items come before total, the same order as the voucher callback and not the cart gift one.
 */
public interface OnGetConsumptionHistoryCallback {
	/**
	 * 消费提成列表回调
	 * @param isSuccess
	 * @param errno
	 * @param errmsg
	 * @param items
	 * @param total
	 */
	public void onGetConsumptionHistory(boolean isSuccess, int errno, String errmsg, LSConsumptionHistoryItem[] items, int total);
}
