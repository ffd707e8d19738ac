package com.quatelin.request;

import com.quatelin.request.item.VoucherItem;

/**
 * Vouchers arrive as an array only; no total or page values are passed.
 */
public interface OnGetVoucherListCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param items 数据数组
     */
    void OnGetVoucherList(boolean isSuccess, String errno, String errmsg, VoucherItem[] items);
}
