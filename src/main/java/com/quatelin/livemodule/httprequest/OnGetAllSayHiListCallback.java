package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.SayHiAllListInfoItem;

/**
 * The whole say-hi list comes as one SayHiAllListInfoItem, not as an array.
 */
public interface OnGetAllSayHiListCallback {
	/**
	 * 获取所有打招呼列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 所有打招呼列表信息
	 */
	void onGetAllSayHiList(boolean isSuccess, int errno, String errmsg, SayHiAllListInfoItem item);
}
