package com.quatelin.livemodule.httprequest;

/**
 * 获取PUSH开关配置
 */
public interface OnGetPushConfigCallback {

	/**
	 * 获取PUSH开关配置回调
	 */
	void onGetPushConfig(boolean isSuccess, int errCode, String errMsg, boolean inlivePush, boolean receiveLoiPush, boolean receiveAlertPush);
}
