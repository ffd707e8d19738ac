package com.quatelin.request;

import com.quatelin.request.item.LadySmartMatchesItem;

/**
 * 智能推荐
 *
 */
public interface OnGetSmartMatchesCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param items 数据数组
     */
    void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] items);
}
