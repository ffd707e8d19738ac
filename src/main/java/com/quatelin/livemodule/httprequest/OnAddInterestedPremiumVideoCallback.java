package com.quatelin.livemodule.httprequest;

/**
 * 收藏视频
 */
public interface OnAddInterestedPremiumVideoCallback {

	/**
	 * 收藏视频回调
	 */
	void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId);
}
