package com.quatelin.request;

/**
 * status is an int returned with the lovecall confirmation.
 */
public interface OnConfirmLovecallCallback {

    /**
     * 确认lovecall成功回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param status 状态
     */
    void OnConfirmLovecall(boolean isSuccess, String errno, String errmsg, int status);
}
