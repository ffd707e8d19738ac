/*
 * Callback with success, error code, message and a data string for the check.
 */
package com.quatelin.request;

/**
 * 判断是否可以添加Call Me授权接口
 *
 */
public interface OnCheckCallMeAddCallback {

	void onCheckCallMeAdd(boolean isSuccess, String errno, String errMsg, String data);
}
