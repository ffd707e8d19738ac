package com.quatelin.request;

import com.quatelin.request.item.SayHiTempateItem;

/**
 * Keep the Tempate spelling, because implementers override this exact method name.
 */
public interface OnGetSayHiTempateCallback {
    /**
     * sayhi模版回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void onGetSayHiTempate(boolean isSuccess, String errno, String errmsg, SayHiTempateItem item);
}
