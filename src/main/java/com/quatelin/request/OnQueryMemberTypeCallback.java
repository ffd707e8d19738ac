package com.quatelin.request;

/**
 * vip_type arrives as an int, and vip_name as a separate String.
 */
public interface OnQueryMemberTypeCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param vip_type 用户的vip类型
     * @param vip_name 用户的vip名字
     */
    void OnQueryMemberType(boolean isSuccess, String errno, String errmsg, int vip_type, String vip_name);
}
