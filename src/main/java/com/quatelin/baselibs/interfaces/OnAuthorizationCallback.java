/*
 * Single callback reporting a success flag together with error number, message and data strings.
 */
package com.quatelin.baselibs.interfaces;

/**
 * 验证sessin情况
 */

public interface OnAuthorizationCallback {
    void onLogin(boolean isSuccess, String errno, String errmsg, String errdata);
}
