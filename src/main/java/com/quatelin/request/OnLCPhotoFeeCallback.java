package com.quatelin.request;

/**
 * There is no payload beyond status, so success is judged from isSuccess and errno only.
 */
public interface OnLCPhotoFeeCallback {
	/**
	 * 回调函数
	 * @param tag 图片收费时的标识符
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误提示
	 */
	void OnLCPhotoFee(long tag, boolean isSuccess, String errno, String errmsg);
}
