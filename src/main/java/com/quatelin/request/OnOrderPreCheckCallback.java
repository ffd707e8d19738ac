package com.quatelin.request;

import com.quatelin.request.item.OrderPreCheckItem;

/**
 * errno holds its codes as a String, so compare against "2" as text.
 */
public interface OnOrderPreCheckCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功 1：失败 2:无效的siteId
     * @param errmsg 错误信息
     * @param item 数据对象
     */
    void onOrderPreCheck(boolean isSuccess, String errno, String errmsg, OrderPreCheckItem item);
}
