package com.quatelin.request;

import com.quatelin.request.item.VSVideoListItem;

/**
 * 视频秀视频列表请求回调
 * 
 *
 */
public interface OnVSVideoListCallback {
	/**
	 * 视频秀视频列表请求回调
	 * @param isSuccess
	 * @param errCode
	 * @param errMsg
	 * @param totalCount
	 * @param pageIndex
	 * @param pageSize
	 * @param videoList
	 */
	public void OnVSVideoList(boolean isSuccess,String errCode, String errMsg,int totalCount, int pageIndex, int pageSize, VSVideoListItem[] videoList);
}
