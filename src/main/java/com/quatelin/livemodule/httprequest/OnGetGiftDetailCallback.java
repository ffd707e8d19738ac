package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.GiftItem;

/**
 * The reply is a single GiftItem, the same type as each entry in OnGetGiftListCallback.
 */
public interface OnGetGiftDetailCallback {
	/**
	 * 获取礼物详情回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 礼物信息
	 */
	public void onGetGiftDetail(boolean isSuccess, int errno, String errmsg, GiftItem item);

}
