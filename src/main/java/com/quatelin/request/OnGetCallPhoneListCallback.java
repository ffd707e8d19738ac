/*
 * Callback with success, error code, message and an array of CallPhoneItem member phone entries.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallPhoneItem;

/**
 * 获取 找到个人 - 会员电话列表
 *
 */
public interface OnGetCallPhoneListCallback {
    void onGetCallPhoneList(boolean isSuccess, String errno, String errMsg, CallPhoneItem[] items);
}
