package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.AudienceBaseInfoItem;

/**
 * The detail for a single audience member arrives as one AudienceBaseInfoItem.
 */
public interface OnGetAudienceDetailInfoCallback {
	
	/**
	 * 获取观众详细信息执行回调
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param baseinfo 观众信息
	 */
	void onGetAudienceDetailInfo(boolean isSuccess, int errno, String errmsg, AudienceBaseInfoItem baseinfo);
}
