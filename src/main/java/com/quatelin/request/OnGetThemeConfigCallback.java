package com.quatelin.request;

import com.quatelin.request.item.ThemeConfig;

/**
 * Single ThemeConfig result; ThemeItem arrays come through OnGetThemeDetailCallback instead.
 */
public interface OnGetThemeConfigCallback {
    /**
     * 回调函数
     * @param isSuccess 是否回调成功
     * @param errno 错误码，0：成功
     * @param errmsg 错误信息
     * @param item 背景图设置对象
     */
    void OnGetThemeConfig(boolean isSuccess, String errno, String errmsg, ThemeConfig item);
}
