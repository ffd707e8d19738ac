package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;

/**
 * Unlike the other premium video list callbacks, this one passes only the array and no total.
 */
public interface OnGetAnchorPremiumVideoListCallback {
	
	/**
	 * 获取主播所有VIP视频列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param items
	 */
	void onGetAnchorPremiumVideoList(boolean isSuccess, int errno, String errmsg, LSPremiumVideoInfoItem[] items);
}
