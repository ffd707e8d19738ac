package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LoiDetailItem;

/**
 * LOI detail uses LoiDetailItem, which is separate from the LetterDetailItem used for letters.
 */
public interface OnGetLoiDetailCallback {
	/**
	 * 获取LOI详情回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item LOI信息
	 */
	void onGetLoiDetail(boolean isSuccess, int errno, String errmsg,LoiDetailItem item);
}
