package com.quatelin.request;

/**
 * Reports only success or failure; there is no result object.
 */
public interface OnOtherPhoneInfoCallback {
    /**
     * 上报手机信息结果回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     */
    void OnOtherPhoneInfo(boolean isSuccess, String errno, String errmsg);
}
