package com.quatelin.livemodule.httprequest;

/**
 * The duration arrives as a plain int, and this signature attaches no unit to it.
 */
public interface OnGetActivityTimeCallback {
	/**
	 * 获取安卓端大活动开启时长
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param big_activity_time 大活动时长
	 */
	public void onGetActivityTime(boolean isSuccess, int errno, String errmsg, int big_activity_time);
}
