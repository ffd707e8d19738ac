package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.SayHiDetailItem;

/**
 * 获取SayHi详情
 */
public interface OnGetSayHiDetailCallback {
	void onGetSayHiDetail(boolean isSuccess, int errCode, String errMsg, SayHiDetailItem detailItem);
}
