package com.quatelin.request;

import com.quatelin.request.item.VSWatchedVideoListItem;

/**
 * 精彩观看列表回调
 * 
 *
 */
public interface OnVSWatchedVideoListCallback {
	/**
	 * 精彩观看列表回调
	 * @param isSuccess
	 * @param errCode
	 * @param errMsg
	 * @param totalCount
	 * @param pageIndex
	 * @param pageSize
	 * @param videoList
	 */
	public void OnVSWatchedVideoList(boolean isSuccess,String errCode, String errMsg,int totalCount, int pageIndex, int pageSize, VSWatchedVideoListItem[] videoList);
}
