package com.quatelin.request;

import com.quatelin.request.item.AdMainAdvert;

/**
 * Callback for the home chat advert; check isSuccess before reading item.
 */
public interface OnAdMainAdvertCallback {

	/**
	 * 获取首页聊天广告回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param item 广告内容
	 */
	void OnAdMainAdvert(boolean isSuccess, String errno, String errmsg, AdMainAdvert item);
}
