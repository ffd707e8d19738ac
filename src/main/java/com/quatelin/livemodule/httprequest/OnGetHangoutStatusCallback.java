package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HangoutRoomStatusItem;

/**
 * Room statuses come as an array of HangoutRoomStatusItem with no total.
 */
public interface OnGetHangoutStatusCallback {
    /**
     * 获取hangout给列表的状态
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param items hangout列表
     */
    void onGetHangoutStatus(boolean isSuccess, int errno, String errmsg, HangoutRoomStatusItem[] items);
}
