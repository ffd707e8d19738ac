package com.quatelin.livemodule.httprequest;

/**
 * videoId comes back with the result, so one listener can match replies to several deletions.
 */
public interface OnDeleteInterestedPremiumVideoCallback {

	/**
	 * 删除收藏的VIP视频回调
	 * @param isSuccess
	 * @param errno
	 * @param errmsg
	 * @param videoId
	 */
	void onDeleteInterestedPremiumVideo(boolean isSuccess, int errno, String errmsg, String videoId);
}
