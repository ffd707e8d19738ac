/*
 * Notifies a listener when a flower-gift info request starts, fails, or succeeds with its data.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;

public interface FlowerGiftRequestCallback {
    void onRequestStart();

    void onRequestFailed(String errModue);

    void onRequestSuccess(LSFlowerGiftBaseInfoItem listData);
}
