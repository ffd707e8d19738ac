/*
 * Callback with success, error code, message and the FlowerGiftDetailItem describing one gift.
 */
package com.quatelin.request;

import com.quatelin.request.item.FlowerGiftDetailItem;

/**
 * 获取礼物详情
 *
 */
public interface OnGetFlowerGiftDetailCallback {

    void onGetFlowerGiftDetail(boolean isSuccess, String errno, String errMsg, FlowerGiftDetailItem itemDetail);
}
