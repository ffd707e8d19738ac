/*
 * Wraps a Play Billing client for in-app products that are consumed after purchase, and ties each
 * purchase to an order number kept through GooglePaySPUtil. Call clientConnection first; once
 * setup succeeds, purchases the store still holds are handled again as cached ones. A purchase
 * starts in startProductPayInternal, which launches the flow and saves the order. The store's
 * answer arrives in onPurchasesUpdated, and handlePurchase consumes each completed purchase that
 * has a stored record, updates that record and reports it. Every result goes through
 * onGooglePayResultCallback, which clears mCurrentProductId and forwards to the single registered
 * listener.
 */
package com.quatelin.baselibs.googlepay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GooglePayManager implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePayManager";
    private BillingClient mBillingClient;
    private OnGooglePayManagerListener mOnGooglePayManagerListener;
    /**
     * SKU of the flow in progress: set when a flow is launched and reset to empty by every result
     * callback, so the failure branch of onPurchasesUpdated can tell which product failed.
     */
    private String mCurrentProductId = "";
    /**
     * Account id given at construction; stored with each saved order and used to look up the order
     * number when a purchase fails.
     */
    private String mManId = "";
    GooglePaySPUtil mGooglePaySPUtil;


    /**
     * The manager registers itself as the purchases listener, so every store update arrives at
     * onPurchasesUpdated; the client stays unconnected until clientConnection is called.
     */
    public GooglePayManager(Context context, String manId) {
        mGooglePaySPUtil = new GooglePaySPUtil(context);
        this.mManId = manId;
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * 将manid和orderNo组装成developpayload
     * @param manId
     * @param orderNo
     * @return
     */
    private String createDeveloperPayload(String manId, String orderNo) {
        String payload = "";
        if(!TextUtils.isEmpty(manId)){
            payload = payload + manId;
        }
        // The separator is added unconditionally, so ("m1", "o9") gives "m1-o9", (null, "o9")
        // gives "-o9", ("m1", "") gives "m1-" and two empty parts give "-".
        payload = payload + "-";
        if(!TextUtils.isEmpty(orderNo)){
            payload = payload + orderNo;
        }
        Log.i(TAG,"getDeveloperPayload payload: " + payload);
        return payload;
    }

    private String getPurchaseSku(Purchase purchase) {
        String purchaseSku = "";
        if(purchase != null) {
            ArrayList<String> skuList = purchase.getSkus();
            // Only the first SKU of the purchase is used; a null purchase or a list that
            // ListUtils.isList rejects yields "".
            if (ListUtils.isList(skuList)) {
                purchaseSku = skuList.get(0);
            }
        }
        return purchaseSku;
    }

    /**
     * isCache is true for purchases found by the connection-time query and false for ones
     * delivered to onPurchasesUpdated; it is stored on the record and decides whether consume
     * failures are reported.
     */
    private void handlePurchase(final Purchase purchase, final boolean isCache) {
        final String sku = getPurchaseSku(purchase);
        Log.i(TAG,"handlePurchase purchase state: " + purchase.getPurchaseState() + " Purchase sku: " + sku + " isAcknowledged: " + purchase.isAcknowledged() + " PurchaseTime: " + purchase.getPurchaseTime()+ " token: " + purchase.getPurchaseToken() + " orderId: " + purchase.getOrderId() + " originalJson: " + purchase.getOriginalJson());
        // Only completed purchases are acted on; pending ones (allowed by enablePendingPurchases)
        // and other states are left alone, and the query run after each successful connection
        // passes them through here again.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            final GooglePaySPBean bean = mGooglePaySPUtil.getUnconsumedOrderNo(sku);
            // With no stored record for this SKU the purchase is neither consumed nor reported, so
            // it stays owned and comes back in the next purchase query.
            if(bean != null) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                // Consuming the token lets the same product be bought again; the result arrives
                // asynchronously in the listener below.
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token) {
                        Log.i(TAG, "onConsumeResponse BillingResult: " + billingResult.getResponseCode() + " Purchase sku: " + sku + " isAcknowledged: " + purchase.isAcknowledged() + " orderId: " + purchase.getOrderId() + " token: " + purchase.getPurchaseToken());
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // On success the stored record is updated with isCache, the purchase
                            // token and the purchase's original JSON, and that updated record is
                            // what the listener receives.
                            GooglePaySPBean updatedBean = mGooglePaySPUtil.updateOrderInfo(bean.orderNo, isCache, purchase.getPurchaseToken(), purchase.getOriginalJson());
                            onGooglePayResultCallback(billingResult, bean.orderNo, sku, updatedBean);
                        } else {
                            // Consume failures for cached purchases are not reported, so the
                            // connection-time query never sends an error to the listener; a
                            // failure for a live purchase is reported with a null record.
                            if(!isCache) {
                                onGooglePayResultCallback(billingResult, bean.orderNo, sku, null);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears mCurrentProductId before notifying, so a later failure in onPurchasesUpdated reports
     * an empty product id unless a new flow has been launched; without a listener the result is
     * dropped.
     */
    private void onGooglePayResultCallback(BillingResult billingResult, String orderNo, String productId, GooglePaySPBean googlePaySPBean) {
        mCurrentProductId = "";
        if(mOnGooglePayManagerListener != null) {
            mOnGooglePayManagerListener.onGooglePayResultCallback(billingResult, orderNo, productId, googlePaySPBean);
        }
    }

    private void queryPhurchase() {
        Log.i(TAG,"queryPhurchase thread id: " + Thread.currentThread().getId());

        // Asks the store for in-app purchases it still holds; each one is handled as cached.
        mBillingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                Log.i(TAG,"queryPhurchase purchasesResult thread id: " + Thread.currentThread().getId());
                Log.i(TAG,"queryPhurchase purchasesResult responseCode: " + billingResult.getResponseCode());
                // A non-OK response or a list that ListUtils.isList rejects ends the query without
                // any callback.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ListUtils.isList(list)) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase, true);
                    }
                }
            }
        });
    }

    public void clientConnection() {
        Log.i(TAG,"clientConnection start");

        // Connection is asynchronous; isClientConnected stays false until setup finishes.
        this.mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG,"clientConnection onBillingServiceDisconnected");
                // Only forwards the event; no reconnect is attempted here.
                if(mOnGooglePayManagerListener != null) {
                    mOnGooglePayManagerListener.onDisconnectCallback();
                }
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.i(TAG,"clientConnection onBillingSetupFinished billingResult responseCode: " + billingResult.getResponseCode());
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    // The query starts before the listener hears of the connection, but its
                    // results arrive later; the listener is told of every setup result, OK or not.
                    queryPhurchase();
                }

                if(mOnGooglePayManagerListener != null) {
                    mOnGooglePayManagerListener.onConnectCallback(billingResult);
                }
            }
        });


    }

    public void clientDisconnection() {
        if(mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    public boolean isClientConnected() {
        return this.mBillingClient.isReady();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.i(TAG,"onPurchasesUpdated billingResult code: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Each returned purchase goes through handlePurchase as a live one; an OK result with
            // a null list reports nothing.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase, false);
                }
            }
        } else {
            // Any other code, such as the user cancelling, is reported against the order saved for
            // mManId and the SKU of the flow in progress; for example, after a launch for SKU "a"
            // a cancel reports "a" with its order number and then clears the SKU, while with no
            // flow in progress the SKU here is "".
            String unconsumedOrderNo = mGooglePaySPUtil.getUnconsumedOrderNo(mManId, mCurrentProductId);
            onGooglePayResultCallback(billingResult, unconsumedOrderNo, mCurrentProductId, null);
        }

        if(purchases != null) {
            Log.i(TAG, "onPurchasesUpdated billingResult code: " + billingResult.getResponseCode() + " purchases size: " + purchases.size());
        }
    }

    public void queryProductDetailsAsyn(List<String> producIdList,SkuDetailsResponseListener productDetailsResponseListener){
        // When the client is not ready the listener is called at once on the calling thread with
        // response code -1 and a null list, so listeners must accept a null list.
        if(mBillingClient.isReady()) {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(producIdList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(builder.build(), productDetailsResponseListener);
        } else {
            productDetailsResponseListener.onSkuDetailsResponse(BillingResult.newBuilder().setResponseCode(-1).build(),  null);
        }
    }



    /**
     * 充值响应实例
     *
     */
    public interface OnGooglePayManagerListener {
        public void onGooglePayResultCallback(BillingResult result, String orderNo, String productId, GooglePaySPBean googlePaySPBean);

        public void onConnectCallback(BillingResult result);

        public void onDisconnectCallback();

    }

    /**
     * 设置充值回调监听器
     *
     */
    public void setOnGooglePayManagerListener(OnGooglePayManagerListener listener) {
        // Only one listener is kept; setting another replaces it, and null stops all callbacks.
        this.mOnGooglePayManagerListener = listener;
    }

    /**
     * skuDetail must be a SkuDetails delivered by queryProductDetailsAsyn; orderNo and orderTime
     * are only stored locally, never sent to the store.
     */
    public void startProductPayInternal(final Activity activity, final String orderNo, final int orderTime, final SkuDetails skuDetail) {
        Log.i(TAG,"startProductPayInternal SkuDetails SKU : " + skuDetail.getSku());
        // Set before launching so that a failure later delivered to onPurchasesUpdated can be
        // matched to this product.
        mCurrentProductId = skuDetail.getSku();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build();
        final BillingResult resultCode = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        Log.i(TAG,"launchBillingFlowInternal SkuDetails SKU : " + skuDetail.getSku() + " resultCode: " + resultCode.getResponseCode());

        // A flow that fails to launch is reported at once with the caller's orderNo and nothing is
        // saved; only a launched flow gets an order record, which handlePurchase later needs
        // before it will consume the purchase.
        if (resultCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onGooglePayResultCallback(resultCode, orderNo, skuDetail.getSku(), null);
        }else {
            mGooglePaySPUtil.saveOrderInfo(mManId, orderNo, skuDetail.getSku(), orderTime);
        }

    }
}
