package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallStatusItem;

/**
 * userId follows the item, so a listener can match the status to the user it asked about.
 */
public interface OnGetCallStatusCallback {

	/**
	 * 获取指定通话请求状态
	 * @param isSuccess
	 * @param errno
	 * @param errmsg
	 * @param item
	 * @param userId
	 */
	public void onGetCallStatus(boolean isSuccess, int errno, String errmsg, LSCallStatusItem item, String userId);
}
