/*
 * Carries one store product-details reply onto the UI thread for the purchase screen. On success
 * it binds store prices to the server product list and shows it; otherwise it passes the billing
 * code and debug message on as the error.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;

import java.util.List;

class BillingResultTask implements Runnable {

    final SkuDetailsListener listener;
    final BillingResult billingResult;
    final List skuDetailsList;

    BillingResultTask(SkuDetailsListener listener, BillingResult billingResult, List skuDetailsList) {
        this.listener = listener;
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    @Override
    public void run() {
        // response code 0 means the query succeeded
        if (billingResult.getResponseCode() == 0) {
            // Binding must come first: it replaces listener.item.chatMinProductList with only the
            // products that have store details, and showProducts then copies that list into the
            // screen.
            listener.activity.bindSkuDetails(listener.item, skuDetailsList);
            listener.activity.showProducts(true, -1, "", listener.item);
        } else {
            listener.activity.showProducts(false, billingResult.getResponseCode(), billingResult.getDebugMessage(), listener.item);
        }
    }

}
