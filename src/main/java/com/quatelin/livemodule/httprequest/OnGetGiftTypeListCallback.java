package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.GiftTypeItem;

/**
 * Gift types come as GiftTypeItem entries, separate from the gift list itself.
 */
public interface OnGetGiftTypeListCallback {

	/**
	 * 获取所有礼物类型列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstItem 返回数据
	 */
	public void onGetGiftTypeList(boolean isSuccess, int errno, String errmsg, GiftTypeItem[] lstItem);

}
