package com.quatelin.request;

import com.quatelin.request.item.VSVideoTypeItem;

/**
 * 视频秀视频类型列表回调
 * 
 *
 */
public interface OnonGetVideoShowTypeListCallback {
	/**
	 * 视频秀视频类型列表回调
	 * @param isSuccess
	 * @param errCode
	 * @param errMsg
	 * @param videoTypeList
	 */
	public void onGetVideoShowTypeList(boolean isSuccess,String errCode, String errMsg,VSVideoTypeItem[] videoTypeList);
}
