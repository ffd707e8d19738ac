package com.quatelin.livemodule.httprequest;

/**
 * 上传信件图片
 */
public interface OnUploadLetterPhotoCallback {

	/**
	 * 上传信件图片回调
	 */
	void onUploadLetterPhoto(boolean isSuccess, int errCode, String errMsg, String url, String md5, String requestId);
}
