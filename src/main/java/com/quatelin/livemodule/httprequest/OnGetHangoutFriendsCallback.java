package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;

/**
 * 主播hangout在线好友列表回调
 */

public interface OnGetHangoutFriendsCallback {
    /**
     *
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param anchorFrinedsItems 主播列表
     */
    void onGetHangoutFriends(boolean isSuccess, int errno, String errmsg, HangoutAnchorInfoItem[] anchorFrinedsItems);

}
