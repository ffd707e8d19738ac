/*
 * Receives the store product-details reply for one server product list. It queues a
 * BillingResultTask on the activity's UI thread and keeps the list item so the reply can be
 * matched against it.
 */
package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {

    final GPBuyChatMinActivity activity;

    final LSProductListInfoItem item;

    SkuDetailsListener(GPBuyChatMinActivity activity, LSProductListInfoItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // Queued with runOnUiThread so binding prices and showing products change views only on
        // the UI thread.
        activity.runOnUiThread(new BillingResultTask(this, billingResult, list));
    }
}
