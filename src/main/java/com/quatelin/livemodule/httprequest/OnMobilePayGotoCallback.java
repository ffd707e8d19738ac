package com.quatelin.livemodule.httprequest;

/**
 * 获取支付地址
 */
public interface OnMobilePayGotoCallback {

	/**
	 * 获取支付地址回调
	 */
	void onMobilePayGoto(boolean isSuccess, int errCode, String errMsg, String redirect);
}
