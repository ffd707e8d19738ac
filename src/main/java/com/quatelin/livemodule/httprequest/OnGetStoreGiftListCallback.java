package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;

/**
 * 获取鲜花礼品店列表回调
 */
public interface OnGetStoreGiftListCallback {
	/**
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstItem 按分类的礼品列表
	 */
	public void onGetStoreGiftList(boolean isSuccess, int errno, String errmsg, LSFlowerGiftBaseInfoItem[] lstItem);
}
