package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;

/**
 * 获取视频分类
 */
public interface OnGetPremiumVideoTypeListCallback {

	/**
	 * 获取视频分类回调
	 */
	void onGetPremiumVideoTypeList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoTypeItem[] list);
}
