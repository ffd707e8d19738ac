package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HotListItem;

/**
 * 获取广告主播列表回调接口
 *
 */
public interface OnGetAdAnchorListCallback {
	
	/**
	 * 获取广告主播列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstHotListItem 主播列表
	 */
	void onGetAdAnchorList(boolean isSuccess, int errno, String errmsg, HotListItem[] lstHotListItem);
}
