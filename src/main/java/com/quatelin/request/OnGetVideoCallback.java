package com.quatelin.request;

/**
 * The method is named OnLCGetVideo, not OnGetVideo; tag links the result to its request.
 */
public interface OnGetVideoCallback {
	/**
	 * 回调函数
	 * @param tag 获取视频时的标识符
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误提示
	 * @param file_url 视频url
	 */
	void OnLCGetVideo(long tag, boolean isSuccess, String errno, String errmsg, String file_url);
}
