package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSOrderPreCheckItem;

/**
 * 查询订单状态
 */
public interface OnOrderPreCheckCallback {

	/**
	 * 查询订单状态回调
	 */
	void onOrderPreCheck(boolean isSuccess, int errCode, String errMsg, LSOrderPreCheckItem item);
}
