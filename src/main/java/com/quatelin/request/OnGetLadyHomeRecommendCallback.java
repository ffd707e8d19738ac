package com.quatelin.request;

import com.quatelin.request.item.LadyHomeRecommendItem;

/**
 * errno is a String here, and itemCount is passed before the items array.
 */
public interface OnGetLadyHomeRecommendCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param itemCount 主播数量
     * @param items 数据数组
     */
    void OnGetLadyHomeRecommend(boolean isSuccess, String errno, String errmsg, int itemCount, LadyHomeRecommendItem[] items);
}
