package com.quatelin.livemodule.liveshow.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;

import java.util.List;

/**
 * Carries the activity and the product list being priced into the Play response. Handling is moved
 * to the UI thread because mergeSkuDetails and onProductsLoaded update views.
 */
class SkuDetailsCallback implements SkuDetailsResponseListener {
    final GPBuyCreditActivity creditActivity;
    final LSProductListInfoItem productListInfo;

    SkuDetailsCallback(GPBuyCreditActivity creditActivity, LSProductListInfoItem productListInfo) {
        this.creditActivity = creditActivity;
        this.productListInfo = productListInfo;
    }

    @Override
    public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
        creditActivity.runOnUiThread(new SkuDetailsRunnable(this, billingResult, skuDetailsList));
    }
}
