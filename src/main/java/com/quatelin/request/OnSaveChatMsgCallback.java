/*
 * Callback receiving only a success flag, error code and error message.
 */
package com.quatelin.request;

public interface OnSaveChatMsgCallback {
    void onSaveChatMsg(boolean isSuccess, String errno, String errmsg);
}
