package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;

/**
 * The balance arrives as one LSLeftCreditItem rather than as separate numeric arguments.
 */
public interface OnGetAccountBalanceCallback {
	/**
	 * 获取当前帐号余额信息回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 余额信息
	 */
	void onGetAccountBalance(boolean isSuccess, int errno, String errmsg, LSLeftCreditItem item);
}
