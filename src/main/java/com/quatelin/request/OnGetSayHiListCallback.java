package com.quatelin.request;

import com.quatelin.request.item.SayHiListItem;

/**
 * The list result is wrapped in one SayHiListItem, not passed as an array.
 */
public interface OnGetSayHiListCallback {
    /**
     * sayhi列表获取
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onGetSayHiList(boolean isSuccess, String errno, String errmsg, SayHiListItem item);
}
