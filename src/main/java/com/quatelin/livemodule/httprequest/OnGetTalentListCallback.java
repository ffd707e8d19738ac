package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.TalentInfoItem;

/**
 * 获取直播间才艺列表回调
 */
public interface OnGetTalentListCallback {
	/**
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstItem 主播的才艺
	 */
	public void onGetTalentList(boolean isSuccess, int errno, String errmsg, TalentInfoItem[] lstItem);
}
