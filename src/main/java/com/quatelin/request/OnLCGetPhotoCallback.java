package com.quatelin.request;

/**
 * tag ties the result to its request, and photo_url is the only payload.
 */
public interface OnLCGetPhotoCallback {
	/**
	 * 回调函数
	 * @param tag 获取图片时的标识符
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误提示
	 * @param photo_url 图片url
	 */
	void OnLCGetPhoto(long tag, boolean isSuccess, String errno, String errmsg, String photo_url);
}
