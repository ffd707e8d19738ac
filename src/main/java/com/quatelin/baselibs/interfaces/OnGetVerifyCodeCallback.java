/*
 * Single callback with a success flag, error number, error data string and a raw byte array
 * payload.
 */
package com.quatelin.baselibs.interfaces;

public interface OnGetVerifyCodeCallback {
    void onGetVerifyCode(boolean isSuccess, String errno, String errdata, byte[] byteData);
}
