package com.quatelin.request;

import com.quatelin.request.item.MagicIconConfig;

/**
 * Delivers a single MagicIconConfig object rather than an array, with errno as a String.
 */
public interface OnGetMagicIconConfigCallback {
    /**
     * 特效配置回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig item);
}
