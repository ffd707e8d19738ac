/*
 * Applies a Play SKU details reply for GPBuyCreditActivity on the UI thread, where
 * SkuDetailsCallback posts it. An OK response merges Play prices into the saved product list and
 * reports success. Any other code reports failure with Play's code and debug message, which lets
 * onProductsLoaded pick its billing-unavailable dialog.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;

import java.util.List;

class SkuDetailsRunnable implements Runnable {
    final SkuDetailsCallback callback;
    final BillingResult billingResult;
    final List skuDetailsList;

    SkuDetailsRunnable(SkuDetailsCallback callback, BillingResult billingResult, List skuDetailsList) {
        this.callback = callback;
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    @Override
    public void run() {
        if (billingResult.getResponseCode() == 0 /*OK*/) {
            callback.creditActivity.mergeSkuDetails(callback.productListInfo, skuDetailsList);
            callback.creditActivity.onProductsLoaded(true, -1, "", callback.productListInfo);
        } else {
            callback.creditActivity.onProductsLoaded(false, billingResult.getResponseCode(), billingResult.getDebugMessage(), callback.productListInfo);
        }
    }
}
