/*
 * Callback with success, error code, message and a single CallMeListItem, not an array.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallMeListItem;

/**
 * 获取callMe列表
 *
 */
public interface OnGetCallMeListCallback {
    void onGetCallMeList(boolean isSuccess, String errno, String errMsg, CallMeListItem item);
}
