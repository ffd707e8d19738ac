package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.FollowingListItem;

/**
 * 获取关注主播列表回调接口
 *
 */
public interface OnGetFollowingListCallback {
	
	/**
	 * 获取收藏主播列表回调
	 * @param isSuccess
	 * @param errno	错误码
	 * @param errmsg 错误信息
	 * @param lstFollowingListItem	返回数据
	 */
	void onGetFollowingList(boolean isSuccess, int errno, String errmsg, FollowingListItem[] lstFollowingListItem);
}
