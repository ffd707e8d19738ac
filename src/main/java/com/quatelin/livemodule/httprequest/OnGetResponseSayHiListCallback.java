package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.SayHiResponseListInfoItem;

/**
 * 获取Response SayHi列表
 */
public interface OnGetResponseSayHiListCallback {
	void onGetResponseSayHiList(boolean isSuccess, int errCode, String errMsg, SayHiResponseListInfoItem responseItem);
}
