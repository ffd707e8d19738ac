package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSDeliveryItem;

/**
 * The delivery entries arrive as an array with no paging total.
 */
public interface OnGetDeliveryListCallback {
	/**
	 * 获取 Delivery List 回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstItem	Delivery List
	 */
	void onGetDeliveryList(boolean isSuccess, int errno, String errmsg, LSDeliveryItem[] lstItem);
}
