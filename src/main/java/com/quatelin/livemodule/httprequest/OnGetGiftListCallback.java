package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.GiftItem;

/**
 * Every gift is returned as a GiftItem entry, with no total count.
 */
public interface OnGetGiftListCallback {
	/**
	 * 获取所有礼物列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstItem 返回数据
	 */
	public void onGetGiftList(boolean isSuccess, int errno, String errmsg, GiftItem[] lstItem);

}
