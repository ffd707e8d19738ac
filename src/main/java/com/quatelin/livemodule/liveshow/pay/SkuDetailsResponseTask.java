/*
 * Carries a Play SKU query result back to the stamp activity held by the callback. Response code 0
 * (OK) first filters the callback's item by the returned details, then reports success; attaching
 * must come first because onProductsLoaded copies the item's list into the adapter. Any other code
 * reports failure with Play's code and debug message.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;

import java.util.List;

class SkuDetailsResponseTask implements Runnable {

    final SkuDetailsCallback callback;
    final BillingResult billingResult;
    final List skuDetailsList;

    SkuDetailsResponseTask(final SkuDetailsCallback callback,
                                  final BillingResult billingResult,
                                  final List skuDetailsList) {
        this.callback = callback;
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    @Override
    public void run() {
        if(billingResult.getResponseCode() == 0) {
            callback.owner.attachSkuDetails(callback.item, skuDetailsList);

            callback.owner.onProductsLoaded(true, -1, "", callback.item);
        } else {
            callback.owner.onProductsLoaded(false, billingResult.getResponseCode(), billingResult.getDebugMessage(), callback.item);
        }
    }

}
