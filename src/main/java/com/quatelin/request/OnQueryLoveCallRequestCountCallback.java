package com.quatelin.request;

/**
 * Returns only an int count, with no list of requests.
 */
public interface OnQueryLoveCallRequestCountCallback {
    /**
     * 回调函数
     * @param isSuccess 是否查询成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param count LoveCallrequest数量
     */
    void OnQueryLoveCallRequestCount(boolean isSuccess, String errno, String errmsg, int count);
}
