package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;

/**
 * 获取预约时长列表
 */
public interface OnGetScheduleDurationListCallback {

	/**
	 * 获取预约时长列表回调
	 */
	void onGetScheduleDurationList(boolean isSuccess, int errCode, String errMsg, LSScheduleDurationItem[] list);
}
