package com.quatelin.request;

import com.quatelin.request.item.AdHtmlAdvert;

/**
 * HTML advert result; read item only when isSuccess is true.
 */
public interface OnGetHtmlAdvertCallback {

	/**
	 * 获取HTML广告回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 广告内容
	 */
	void OnGetHtmlAdvert(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert item);
}
