package com.quatelin.request;

import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginFacebookItem;

/**
 * Passes two result objects in this order: a LoginFacebookItem, then a LoginErrorItem.
 */
public interface OnLoginWithFacebookCallback {
    /**
     *
     * 回调函数
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param loginData
     * @param loginErr
     */
    void OnLoginWithFacebook(boolean isSuccess, String errno, String errmsg, LoginFacebookItem loginData, LoginErrorItem loginErr);
}
