/*
 * Callback with success, error code, message and one CallMeDetailItem.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallMeDetailItem;

/**
 * 获取callMe详情
 *
 */
public interface OnGetCallMeDetailCallback {
    void onGetCallMeDetail(boolean isSuccess, String errno, String errMsg, CallMeDetailItem item);
}
