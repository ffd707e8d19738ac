package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSProfileItem;

/**
 * The profile arrives as one LSProfileItem.
 */
public interface OnGetMyProfileCallback {
    /**
     * 获取用户个人信息回调
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param item 个人信息
     */
    public void onGetMyProfile(boolean isSuccess, int errno, String errmsg, LSProfileItem item);
}
