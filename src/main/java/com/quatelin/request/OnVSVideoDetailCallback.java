package com.quatelin.request;

import com.quatelin.request.item.VSVideoDetailItem;

/**
 * 视频秀直播间视频集合请求回调
 * 
 *
 */
public interface OnVSVideoDetailCallback {
	/**
	 * 请求直播间视频集合回调
	 * @param isSuccess
	 * @param errCode
	 * @param errMsg
	 * @param detailList
	 */
	public void OnVSVideoDetail(boolean isSuccess,String errCode, String errMsg,VSVideoDetailItem[] detailList);
}
