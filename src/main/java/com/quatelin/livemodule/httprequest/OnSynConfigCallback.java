package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.ConfigItem;

/**
 * 同步配置
 */
public interface OnSynConfigCallback {
	/**
	 * 同步配置回调
	 */
	void onSynConfig(boolean isSuccess, int errCode, String errMsg, ConfigItem configItem);
}
