/*
 * Callback with success, error code, message and the generated device ID string.
 */
package com.quatelin.request;

/**
 * 第一次安装APP生成随机数返回
 *
 */
public interface OnCreateDeviceIdCallback {

    void OnCreateDeviceId(boolean isSuccess, String errno, String errmsg, String deviceId);
}
