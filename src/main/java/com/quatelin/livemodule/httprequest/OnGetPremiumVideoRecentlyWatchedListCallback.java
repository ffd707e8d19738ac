package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;

/**
 * total comes before items, and the entries use LSPremiumVideoRecentlyWatchedItem instead of the
 * info item of the other video lists.
 */
public interface OnGetPremiumVideoRecentlyWatchedListCallback {

	/**
	 * 获取最近观看的VIP视频回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param total 总数
	 * @param items 最近观看的VIP视频列表
	 */
	void onGetPremiumVideoRecentlyWatchedList(boolean isSuccess, int errno, String errmsg, int total, LSPremiumVideoRecentlyWatchedItem[] items);
}
