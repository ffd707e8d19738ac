package com.quatelin.request;

import com.quatelin.request.item.SayHiReadFeeItem;

/**
 * The fee result arrives as one SayHiReadFeeItem, with errno as a String.
 */
public interface OnReadFeeSayHiCallback {
    /**
     * 查看sayhi收费回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onReadFeeSayHi(boolean isSuccess, String errno, String errmsg, SayHiReadFeeItem item);
}
