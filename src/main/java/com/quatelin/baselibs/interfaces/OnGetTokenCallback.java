/*
 * Single callback that delivers a token string together with an error message string.
 */
package com.quatelin.baselibs.interfaces;

/**
 * 获取token
 */

public interface OnGetTokenCallback {
    void onGetToken(String token, String errmsg);
}
