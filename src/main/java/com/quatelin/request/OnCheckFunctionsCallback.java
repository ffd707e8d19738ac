package com.quatelin.request;

/**
 * type is an int array, so several function types can come back at once.
 */
public interface OnCheckFunctionsCallback {

    /**
     * 自由会点配置查询检测结果回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param type 自由点类型
     */
    void OnCheckFunctions(boolean isSuccess, String errno, String errmsg, int[] type);
}
