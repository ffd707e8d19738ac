package com.quatelin.request;

import com.quatelin.request.item.Lady;

/**
 * lady_list comes before item_count, the reverse of the order documented above.
 */
public interface OnQueryLadyListCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param item_count 筛选主播数
     * @param lady_list 主播列表 {@link Lady}
     */
    void OnQueryLadyList(boolean isSuccess, String errno, String errmsg, Lady[] lady_list, int item_count);
}
