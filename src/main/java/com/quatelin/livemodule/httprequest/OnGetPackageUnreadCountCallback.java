package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.PackageUnreadCountItem;

/**
 * Unread counts come grouped in one PackageUnreadCountItem, not as a single int.
 */
public interface OnGetPackageUnreadCountCallback {


    /**
     * 获取虚拟礼券未读数
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param item 返回数据
     */
    void onGetPackageUnreadCount(boolean isSuccess, int errno, String errmsg, PackageUnreadCountItem item);

}
