package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoDetailItem;

/**
 * The detail of one premium video arrives as a single LSPremiumVideoDetailItem.
 */
public interface OnGetPremiumVideoDetailCallback {
	
	/**
	 * 获取VIP视频详情回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item VIP视频详情信息
	 */
	void onGetPremiumVideoDetail(boolean isSuccess, int errno, String errmsg, LSPremiumVideoDetailItem item);
}
