package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;

/**
 * 获取Say Hi素材配置
 */
public interface OnGetSayHiResourceConfigCallback {

	/**
	 * 获取Say Hi素材配置回调
	 */
	void onGetSayHiResourceConfig(boolean isSuccess, int errCode, String errMsg, SayHiResourceConfigItem item);
}
