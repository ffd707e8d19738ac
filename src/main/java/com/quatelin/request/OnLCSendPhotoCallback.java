package com.quatelin.request;

import com.quatelin.request.item.LCSendPhotoItem;

/**
 * Besides the tag, the result carries an LCSendPhotoItem not described above.
 */
public interface OnLCSendPhotoCallback {
	/**
	 * 回调函数
	 * @param tag 发送图片时的标识符
	 * @param isSuccess 是否成功
	 * @param errno 错误码
	 * @param errmsg 错误提示
	 */
	void OnLCSendPhoto(long tag, boolean isSuccess, String errno, String errmsg, LCSendPhotoItem item);
}
