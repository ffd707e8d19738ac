package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

/**
 * Carries the activity and the product list being priced into the Play response. Handling is moved
 * to the UI thread because mergeSkuDetails and onProductsLoaded update views.
 * Built either for GPBuyCreditActivity or for GPBuyStampActivity; the reply goes to the runnable
 * of the owner it was built for.
 */
class SkuDetailsCallback implements SkuDetailsResponseListener {
    final GPBuyCreditActivity creditActivity;
    final LSProductListInfoItem productListInfo;

    final GPBuyStampActivity owner;
    final LSProductListInfoItem item;

    SkuDetailsCallback(GPBuyCreditActivity creditActivity, LSProductListInfoItem productListInfo) {
        this.creditActivity = creditActivity;
        this.productListInfo = productListInfo;
        this.owner = null;
        this.item = null;
    }

    SkuDetailsCallback(final GPBuyStampActivity owner, final LSProductListInfoItem item) {
        this.creditActivity = null;
        this.productListInfo = null;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
        if (owner != null) {
            owner.runOnUiThread(new SkuDetailsResponseTask(this, billingResult, skuDetailsList));
        } else {
            creditActivity.runOnUiThread(new SkuDetailsRunnable(this, billingResult, skuDetailsList));
        }
    }
}
