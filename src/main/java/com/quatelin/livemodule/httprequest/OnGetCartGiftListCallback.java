package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSMyCartItem;

/**
 * total comes before lstItem here, while OnGetChatVoucherListCallback puts its total after the
 * array.
 */
public interface OnGetCartGiftListCallback  {

	/**
	 * 获取当前用户可用虚拟礼券列表回调
	 * @param isSuccess
	 * @param errno
	 * @param errmsg
	 * @param total
	 * @param lstItem
	 */
	void onGetCartGiftList(boolean isSuccess, int errno, String errmsg, int total, LSMyCartItem[] lstItem);
}
