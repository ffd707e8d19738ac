package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;

/**
 * 获取收藏的VIP视频回调接口
 *
 */
public interface OnGetInterestedPremiumVideoListCallback {

	/**
	 * 获取收藏的VIP视频回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param total 总数
	 * @param items 收藏的VIP视频列表
	 */
	void onGetInterestedPremiumVideoList(boolean isSuccess, int errno, String errmsg, int total, LSPremiumVideoInfoItem[] items);
}
