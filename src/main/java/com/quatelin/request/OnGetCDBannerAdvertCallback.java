/*
 * Callback with success, error code, message and an array of AdBannerAdvertItem banners for the
 * live view.
 */
package com.quatelin.request;

import com.quatelin.request.item.AdBannerAdvertItem;

/**
 * “看直播”--获取banner广告接口回调处理
 *
 */
public interface OnGetCDBannerAdvertCallback {
    void onGetCDBannerAdvert(boolean isSuccess, String errno, String errmsg, AdBannerAdvertItem[] items);
}
