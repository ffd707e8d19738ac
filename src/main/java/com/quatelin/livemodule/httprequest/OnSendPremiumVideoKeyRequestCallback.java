package com.quatelin.livemodule.httprequest;

/**
 * 向主播发点播key请求
 */
public interface OnSendPremiumVideoKeyRequestCallback {

	/**
	 * 向主播发点播key请求回调
	 */
	void onSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String videoId, String keyRequestId);
}
