package com.quatelin.request;

import com.quatelin.request.item.MonthLyFeeTipItem;

/**
 * Tips come back only as an array, with no separate count passed.
 */
public interface OnGetMonthlyFeeTipsCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param items 数据数组
     */
    void OnGetMonthlyFeeTips(boolean isSuccess, String errno, String errmsg,  MonthLyFeeTipItem[] items);

}
