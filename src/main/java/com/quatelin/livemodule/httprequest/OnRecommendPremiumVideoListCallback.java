package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;

/**
 * 获取推荐视频列表
 */
public interface OnRecommendPremiumVideoListCallback {

	/**
	 * 获取推荐视频列表回调
	 */
	void onRecommendPremiumVideoList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoInfoItem[] list);
}
