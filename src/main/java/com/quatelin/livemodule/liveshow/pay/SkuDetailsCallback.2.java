package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

/**
 * Carries the activity and the server item so the Play reply can be merged with them. The reply is
 * posted to the UI thread before anything touches views.
 */
class SkuDetailsCallback implements SkuDetailsResponseListener {

    final GPBuyStampActivity owner;
    final LSProductListInfoItem item;

    SkuDetailsCallback(final GPBuyStampActivity owner, final LSProductListInfoItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
        owner.runOnUiThread(new SkuDetailsResponseTask(this, billingResult, skuDetailsList));
    }

}
