package com.quatelin.request;

import com.quatelin.request.item.LoginItem;

/**
 * Delivers the same LoginItem type as OnLoginCallback.
 */
public interface OnTokenLoginCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误返回
     * @param item 登录的用户详情
     */
    void OnTokenLogin(boolean isSuccess, String errno, String errmsg, LoginItem item);
}
