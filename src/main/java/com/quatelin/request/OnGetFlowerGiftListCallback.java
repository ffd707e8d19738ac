/*
 * Callback with success, error code, message and an array of StoreFlowerGiftItem gifts.
 */
package com.quatelin.request;

import com.quatelin.request.item.StoreFlowerGiftItem;

/**
 * 获取礼物列表
 *
 */
public interface OnGetFlowerGiftListCallback {
    void onGetFlowerGiftList(boolean isSuccess, String errno, String errMsg, StoreFlowerGiftItem[] items);
}
