package com.quatelin.request;

import com.quatelin.request.item.AdWomanListAdvert;

/**
 * Woman list advert result; errno is a String code, not a number.
 */
public interface OnAdWomanListAdvertCallback {

	/**
	 * 获取女士列表广告回调
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param advert 广告内容
	 */
	void OnAdWomanListAdvert(boolean isSuccess, String errno, String errmsg,AdWomanListAdvert advert);
}
