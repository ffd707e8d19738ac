package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;

/**
 * This list uses the same item type as the letter box list, and only the callback name differs.
 */
public interface OnGetLoiListCallback {

	/**
	 * 获取LOI列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param items LOI列表
	 */
	void onGetLoiList(boolean isSuccess, int errno, String errmsg, LetterOrLoiListItem[] items);
}
