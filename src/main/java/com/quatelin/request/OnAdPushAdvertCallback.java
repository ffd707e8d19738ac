package com.quatelin.request;

import com.quatelin.request.item.AdPushAdvert;

/**
 * items is an array of push adverts; check isSuccess before reading it.
 */
public interface OnAdPushAdvertCallback {

	/**
	 * 获取首页聊天推荐列表回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param items 广告内容
	 */
	void OnAdPushAdvert(boolean isSuccess, String errno, String errmsg, AdPushAdvert[] items);
}
