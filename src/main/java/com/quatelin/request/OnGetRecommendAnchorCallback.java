package com.quatelin.request;

import com.quatelin.request.item.BubblingRecommendAnchorItem;

/**
 * errno is an int here, so compare it with 0 numerically rather than as text.
 */
public interface OnGetRecommendAnchorCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param item 数据对象
     */
    void OnGetRecommendAnchor(boolean isSuccess, int errno, String errmsg, BubblingRecommendAnchorItem item);
}
