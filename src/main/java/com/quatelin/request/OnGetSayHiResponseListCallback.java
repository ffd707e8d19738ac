package com.quatelin.request;

import com.quatelin.request.item.SayHiResponseListItem;

public interface OnGetSayHiResponseListCallback {
    /**
     * sayhi回复的列表回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onGetSayHiResponseList(boolean isSuccess, String errno, String errmsg, SayHiResponseListItem item);
}
