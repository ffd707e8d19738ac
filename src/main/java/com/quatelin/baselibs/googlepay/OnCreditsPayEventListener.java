package com.quatelin.baselibs.googlepay;

/**
 * Told when a Google Play payment ends. isCache marks a token that came from the cache.
 */
public interface OnCreditsPayEventListener {

    /**
     * Google Play支付结果回调
     * @param isSuccess
     * @param orderNo
     * @param googleToken google token
     * @param isCache 是否从缓存获取google token
     */
    void onPayResultCallback(boolean isSuccess, String orderNo, String googleToken, boolean isCache);
}
