package com.quatelin.request;

import com.quatelin.request.item.CallUseStatusItem;
import com.quatelin.request.item.LoveCall;

/**
 * The array comes before item_count, and a CallUseStatusItem follows as the last argument.
 */
public interface OnQueryLoveCallListCallback {
    /**
     * 回调函数
     * @param isSuccess 是否查询成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item_count Item数长度
     * @param item love call 数组
     */
    void OnQueryLoveCallList(boolean isSuccess, String errno, String errmsg, 
    		LoveCall[] item, int item_count, CallUseStatusItem callStatus);
}
