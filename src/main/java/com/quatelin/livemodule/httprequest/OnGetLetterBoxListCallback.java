package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;

/**
 * The letter box list shares LetterOrLoiListItem with OnGetLoiListCallback, so both lists use one
 * item type.
 */
public interface OnGetLetterBoxListCallback {
	/**
	 * 获取邮箱列表回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param items 邮箱列表信息
	 */
	void onGetLetterBoxList(boolean isSuccess, int errno, String errmsg, LetterOrLoiListItem[] items);
}
