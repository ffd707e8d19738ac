package com.quatelin.request;

import com.quatelin.request.item.MyCartItem;

/**
 * count follows the list array, which is the reverse of OnGetLadyHomeRecommend's order.
 */
public interface OnGetMyCartListCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param list 用户的cart列表数据
     */
    void onGetMyCartList(boolean isSuccess, String errno, String errmsg, MyCartItem[] list, int count);
}
