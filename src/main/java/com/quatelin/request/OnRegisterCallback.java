package com.quatelin.request;

import com.quatelin.request.item.RegisterItem;

/**
 * The registration result arrives as one RegisterItem, with errno as a String.
 */
public interface OnRegisterCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误返回
     * @param item 注册返回对象
     */
    void OnRegister(boolean isSuccess, String errno, String errmsg, RegisterItem item);
}
