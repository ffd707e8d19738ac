package com.quatelin.livemodule.httprequest;

/**
 * 催促主播处理视频key请求
 */
public interface OnRemindeSendPremiumVideoKeyRequestCallback {

	/**
	 * 催促主播处理视频key请求回调
	 */
	void onRemindeSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String keyRequestId, int currentTime, int limitSeconds, int lastSendTime);
}
