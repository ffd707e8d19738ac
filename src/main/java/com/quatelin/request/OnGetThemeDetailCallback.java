package com.quatelin.request;

import com.quatelin.request.item.ThemeItem;

/**
 * Returns a ThemeItem array with no count or paging fields.
 */
public interface OnGetThemeDetailCallback {
    /**
     * 回调函数
     * @param isSuccess 是否回调成功
     * @param errno 错误码，0：成功
     * @param errmsg 错误信息
     * @param items 背景图列表对象
     */
    void OnGetThemeDetail(boolean isSuccess, String errno, String errmsg, ThemeItem[] items);
}
