package com.quatelin.request;

/**
 * Only a link string comes back with the status and error fields.
 */
public interface OnAppPromotionAdvertCallback {

	/**
	 * 获取Meet&Live列表广告
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param httpLink
	 */
	void OnAppPromotionAdvert(boolean isSuccess, String errno, String errmsg, String httpLink);
}
