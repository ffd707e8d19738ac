package com.quatelin.request;

import com.quatelin.request.item.LoginItem;

/**
 * LoginItem is passed as the fourth argument, after the status fields.
 */
public interface OnLoginCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误返回
     */
    void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem loginItem);
}
