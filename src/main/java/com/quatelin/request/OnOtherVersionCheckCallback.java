package com.quatelin.request;

import com.quatelin.request.item.OtherVersionCheckItem;

/**
 * Upgrade data arrives in one OtherVersionCheckItem, with errno as a String.
 */
public interface OnOtherVersionCheckCallback {
    /**
     * app更新回调
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item 升级配置
     */
    void OnOtherVersionCheck(boolean isSuccess, String errno, String errmsg, OtherVersionCheckItem item);
}
