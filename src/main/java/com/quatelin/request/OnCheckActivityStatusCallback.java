package com.quatelin.request;

import com.quatelin.request.item.ActivityStatusItem;

/**
 * Activity status result; read item only when isSuccess is true.
 */
public interface OnCheckActivityStatusCallback {

	/**
	 * 检查活动状态回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 活动状态
	 */
	void OnCheckActivityStatus(boolean isSuccess, String errno, String errmsg, ActivityStatusItem item);
}
