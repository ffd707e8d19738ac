package com.quatelin.livemodule.httprequest;

/**
 * 获取发信价格
 */
public interface OnGetSendMailPriceCallback {

	/**
	 * 获取发信价格回调
	 */
	void onGetSendMailPrice(boolean isSuccess, int errCode, String errMsg, double creditPrice, double stampPrice);
}
