package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;

/**
 * The audience list arrives as an array with no separate total count.
 */
public interface OnGetAudienceListCallback {

	/**
	 * 获取观众列表执行回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstAudienceInfo 观众列表
	 */
	void onGetAudienceList(boolean isSuccess, int errno, String errmsg, AudienceInfoItem[] lstAudienceInfo);
}
