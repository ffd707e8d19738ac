package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;

/**
 * total comes before items, the same order as the other premium video list callbacks with a total.
 */
public interface OnGetPremiumVideoKeyRequestListCallback {
	
	/**
	 * 获取VideoKeyRequest列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param total 总数
	 * @param items VideoKeyRequest列表
	 */
	void onGetPremiumVideoKeyRequestList(boolean isSuccess, int errno, String errmsg, int total, LSPremiumVideoAccessKeyItem[] items);
}
