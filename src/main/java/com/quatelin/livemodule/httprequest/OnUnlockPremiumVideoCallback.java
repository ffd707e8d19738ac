package com.quatelin.livemodule.httprequest;

/**
 * 解锁视频
 */
public interface OnUnlockPremiumVideoCallback {

	/**
	 * 解锁视频回调
	 */
	void onUnlockPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId, String videoUrlFull);
}
