/*
 * Single-method callback: success flag, error code, message and a raw data string.
 */
package com.quatelin.request;

/**
 * 添加Call Me授权回调
 *
 */
public interface OnAddCallMeAuthrizedCallback {

	void onAddCallMeAuthrized(boolean isSuccess, String errno, String errMsg, String data);
}
