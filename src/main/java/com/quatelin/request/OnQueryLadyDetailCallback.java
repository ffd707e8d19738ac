package com.quatelin.request;

import com.quatelin.request.item.LadyDetail;

/**
 * Uses the errNo spelling like OnQueryChatVirtualGift; the detail is one LadyDetail.
 */
public interface OnQueryLadyDetailCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errNo 错误码
     * @param errmsg 错误信息
     * @param item Ladydetail item
     */
    void OnQueryLadyDetail(boolean isSuccess, String errNo, String errmsg, LadyDetail item);
}
