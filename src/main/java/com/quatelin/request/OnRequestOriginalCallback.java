/*
 * Callback receiving a success flag, error strings and the response as bytes.
 */
package com.quatelin.request;

/**
 * 返回原始数据的回调
 */
public interface OnRequestOriginalCallback {
    void OnRequestData(boolean isSuccess, String errno, String errmsg, byte[] data);
}
