package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;

/**
 * 获取侧边栏未读数回调接口
 */

public interface OnGetMainUnreadNumCallback {
    /**
     *
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param item 未读数信息
     */
    void onGetMainUnreadNum(boolean isSuccess, int errno, String errmsg, MainUnreadNumItem item);
}
