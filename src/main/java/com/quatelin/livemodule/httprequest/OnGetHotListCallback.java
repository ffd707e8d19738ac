package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HotListItem;

/**
 * 获取hot直播列表
 *
 */
public interface OnGetHotListCallback {
	
	/**
	 * 获取hot直播列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstItem 直播列表
	 */
	void onGetHotList(boolean isSuccess, int errno, String errmsg, HotListItem[] lstItem);
}
