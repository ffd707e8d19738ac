package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;

/**
 * 获取预约Call详情
 */
public interface OnGetScheduledCallDetailCallback {

	/**
	 * 获取预约Call详情回调
	 */
	void onGetScheduledCallDetail(boolean isSuccess, int errCode, String errMsg, LSScheduledCallDetailItem item);
}
