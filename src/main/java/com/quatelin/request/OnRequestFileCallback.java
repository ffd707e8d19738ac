/*
 * Callback receiving a long tag, a success flag, error strings and a URL.
 */
package com.quatelin.request;

/**
 * LiveChat的回复支持需要包含URL的回复
 */
public interface OnRequestFileCallback {
    void OnRequestFile(long tag, boolean isSuccess, String errno, String errmsg, String url);
}
