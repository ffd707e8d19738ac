package com.quatelin.request;

import com.quatelin.request.item.DeliveryItem;

/**
 * Same shape as OnGetMyCartListCallback: the array comes first, then count.
 */
public interface OnGetMyDeliveryListCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param list 用户的地址列表数据
     */
    void onGetMyDeliveryList(boolean isSuccess, String errno, String errmsg, DeliveryItem[] list, int count);
}
