package com.quatelin.request;

/**
 * Link and icon fields arrive as separate strings, not as an item object.
 */
public interface OnAdmirerListAdvertCallback {

	/**
	 * 获取Admirer列表广告
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param httpLink
	 * @param icon_code
	 * @param icon_url
	 */
	void OnAdmirerListAdvert(boolean isSuccess, String errno, String errmsg, String httpLink,
							 String icon_code, String icon_url);
}
