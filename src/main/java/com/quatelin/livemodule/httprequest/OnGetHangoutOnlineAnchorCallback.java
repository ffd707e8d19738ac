package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HangoutOnlineAnchorItem;

/**
 * This uses HangoutOnlineAnchorItem, not the HangoutAnchorInfoItem of the friends and can-hangout
 * callbacks.
 */
public interface OnGetHangoutOnlineAnchorCallback {
  /**
     *
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param anchorFrinedsItems 主播列表
     */
    void onGetHangoutOnlineAnchor(boolean isSuccess, int errno, String errmsg, HangoutOnlineAnchorItem[] anchorFrinedsItems);
}
