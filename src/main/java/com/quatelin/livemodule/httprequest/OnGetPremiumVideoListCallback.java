package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;

/**
 * total comes before items, and the entries use the same LSPremiumVideoInfoItem as the
 * interested-video list.
 */
public interface OnGetPremiumVideoListCallback{
	

	/**
	 * 获取VIP视频列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param total 总数
	 * @param items VIP视频列表
	 */
	void onGetPremiumVideoList(boolean isSuccess, int errno, String errmsg, int total, LSPremiumVideoInfoItem[] items);
}
