package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.SendableGiftItem;

/**
 * 获取直播间可发送礼物列表回调
 */
public interface OnGetSendableGiftListCallback {
	/**
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstItem 直播间可发送的礼物
	 */
	public void onGetSendableGiftList(boolean isSuccess, int errno, String errmsg, SendableGiftItem[] lstItem);
}
