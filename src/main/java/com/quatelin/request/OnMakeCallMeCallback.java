package com.quatelin.request;

import com.quatelin.request.item.CallMakeErrDataItem;

/**
 * 主播快速通话回调
 */
public interface OnMakeCallMeCallback {
    /**
     * 主播快速通话结果回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item 程序处理Item
     */
    void onMakeCallMe(boolean isSuccess, String errno, String errmsg, CallMakeErrDataItem item);
}
