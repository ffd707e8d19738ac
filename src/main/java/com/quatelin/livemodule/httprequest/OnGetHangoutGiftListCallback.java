package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HangoutGiftListItem;

public interface OnGetHangoutGiftListCallback {

    /**
     *
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param giftListItem
     */
    void onGetHangoutGiftList(boolean isSuccess, int errno, String errmsg, HangoutGiftListItem giftListItem);


}
