package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterDetailItem;

/**
 * The detail of a single letter arrives as one LetterDetailItem.
 */
public interface OnGetLetterDetailCallback {

	/**
	 * 获取信件详情回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 信件信息
	 */
	void onGetLetterDetail(boolean isSuccess, int errno, String errmsg, LetterDetailItem item);
}
