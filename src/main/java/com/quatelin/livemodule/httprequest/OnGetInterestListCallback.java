package com.quatelin.livemodule.httprequest;

/**
 * Interests arrive as plain Strings, not as item objects.
 */
public interface OnGetInterestListCallback {
	/**
	 * 获取观众兴趣列表
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstInterests 返回兴趣列表
	 */
	void onGetInterestList(boolean isSuccess, int errno, String errmsg, String[] lstInterests);
}
