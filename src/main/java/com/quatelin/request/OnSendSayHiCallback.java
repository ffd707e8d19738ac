package com.quatelin.request;

import com.quatelin.request.item.SayHiSendInfoItem;

/**
 * The send result arrives as one SayHiSendInfoItem, with errno as a String.
 */
public interface OnSendSayHiCallback {
    /**
     * 发送sayhi回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onSendSayHi(boolean isSuccess, String errno, String errmsg, SayHiSendInfoItem item);
}
