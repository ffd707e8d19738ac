package com.quatelin.request;

import com.quatelin.request.item.LadyCall;

/**
 * 查询女士通话回调
 */
public interface OnQueryLadyCallCallback {

    /**
     * 查看女士通话回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item LadyCall 数据
     */
    void OnQueryLadyCall(boolean isSuccess, String errno, String errmsg, LadyCall item);
}
