package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;

/**
 * 可hangout权限的主播列表回调
 */

public interface OnGetCanHangoutAnchorListCallback {
    /**
     *
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param anchorFrinedsItems 主播列表
     */

    void onGetCanHangoutAnchorListCallback(boolean isSuccess, int errno, String errmsg, HangoutAnchorInfoItem[] anchorFrinedsItems);

}
