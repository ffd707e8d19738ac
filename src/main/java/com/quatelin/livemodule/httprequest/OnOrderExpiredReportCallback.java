package com.quatelin.livemodule.httprequest;

/**
 * 上报过期订单
 */
public interface OnOrderExpiredReportCallback {

	/**
	 * 上报过期订单回调
	 */
	void onOrderExpiredReport(boolean isSuccess, String errno, String errmsg);
}
