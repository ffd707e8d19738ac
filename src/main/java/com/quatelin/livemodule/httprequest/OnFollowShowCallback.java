package com.quatelin.livemodule.httprequest;

/**
 * 关注主播回调接口
 *
 */
public interface OnFollowShowCallback {

	/**
	 * 关注主播回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 */
	void onFollowShow(boolean isSuccess, int errno, String errmsg);
}
