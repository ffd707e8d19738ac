package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;

/**
 * 获取预约Call列表
 */
public interface OnGetScheduledCallListCallback {

	/**
	 * 获取预约Call列表回调
	 */
	void onGetScheduledCallList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSScheduledCallItem[] list);
}
