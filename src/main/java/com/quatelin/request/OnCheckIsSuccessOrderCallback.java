/*
 * Callback with success, error code, message and a CheckGiftOrderPayInfoItem holding the existing
 * order's payment info.
 */
package com.quatelin.request;

import com.quatelin.request.item.CheckGiftOrderPayInfoItem;

/**
 * 验证订单是否已完成，并获取已存在订单支付信息
 *
 */
public interface OnCheckIsSuccessOrderCallback {
    void onCheckIsSuccessOrder(boolean isSuccess, String errCode, String errMsg, CheckGiftOrderPayInfoItem item);
}
