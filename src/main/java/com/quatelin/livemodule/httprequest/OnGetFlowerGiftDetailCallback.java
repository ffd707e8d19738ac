package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSFlowerGiftItem;

/**
 * This uses LSFlowerGiftItem, a different type from the GiftItem of OnGetGiftDetailCallback.
 */
public interface OnGetFlowerGiftDetailCallback {
	/**
	 * 获取鲜花礼物详情回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 礼物信息
	 */
	public void onGetFlowerGiftDetail(boolean isSuccess, int errno, String errmsg, LSFlowerGiftItem item);

}
