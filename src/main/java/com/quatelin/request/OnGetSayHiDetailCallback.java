package com.quatelin.request;

import com.quatelin.request.item.SayHiDetailItem;

/**
 * Implementations receive one SayHiDetailItem, and the method name starts in lowercase.
 */
public interface OnGetSayHiDetailCallback {
    /**
     * sayhi详情回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onGetSayHiDetail(boolean isSuccess, String errno, String errmsg, SayHiDetailItem item);
}
