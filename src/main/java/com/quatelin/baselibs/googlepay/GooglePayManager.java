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
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.u;
import com.android.billingclient.api.v;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the billing client for one man id. It reports pay results, connection and disconnection to
 * a single listener.
 */
public class GooglePayManager implements q_2 {
    private static final String TAG = "GooglePayManager";
    private BillingClient mBillingClient;
    private OnGooglePayManagerListener mOnGooglePayManagerListener;
    /**
     * Set when a purchase flow starts and cleared by every result callback. The failure path of
     * onPurchasesUpdated relies on it.
     */
    private String mCurrentProductId = "";
    private String mManId = "";
    GooglePaySPUtil mGooglePaySPUtil;


    public GooglePayManager(Context context, String manId) {
        mGooglePaySPUtil = new GooglePaySPUtil(context);
        this.mManId = manId;
        mBillingClient = BillingClient.i(context)
                .d(this)
                .c()
                .a();
    }

    /**
     * 将manid和orderNo组装成developpayload
     * @param manId
     * @param orderNo
     * @return
     */
    private String createDeveloperPayload(String manId, String orderNo) {
        // Example: manId "12" and orderNo "A7" give "12-A7". The dash is added even when either
        // part is empty.
        String payload = "";
        if(!TextUtils.isEmpty(manId)){
            payload = payload + manId;
        }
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
            ArrayList<String> skuList = purchase.l();
            if (ListUtils.isList(skuList)) {
                // Only the first product id is used. A null purchase or an empty list yields "".
                purchaseSku = skuList.get(0);
            }
        }
        return purchaseSku;
    }

    private void handlePurchase(final Purchase purchase, final boolean isCache) {
        final String sku = getPurchaseSku(purchase);
        Log.i(TAG,"handlePurchase purchase state: " + purchase.g() + " Purchase sku: " + sku + " isAcknowledged: " + purchase.m() + " PurchaseTime: " + purchase.h()+ " token: " + purchase.i() + " orderId: " + purchase.c() + " originalJson: " + purchase.d());
        // Only purchased items go on, and only when a locally saved order exists for this product.
        // Otherwise nothing is reported.
        if (purchase.g() == Purchase.PurchaseState.PURCHASED) {
            final GooglePaySPBean bean = mGooglePaySPUtil.getUnconsumedOrderNo(sku);
            if(bean != null) {
                i consumeParams =
                        i.b()
                                .b(purchase.i())
                                .a();

                mBillingClient.b(consumeParams, new j() {
                    @Override
                    public void onConsumeResponse(h billingResult, String token) {
                        Log.i(TAG, "onConsumeResponse BillingResult: " + billingResult.b() + " Purchase sku: " + sku + " isAcknowledged: " + purchase.m() + " orderId: " + purchase.c() + " token: " + purchase.i());
                        if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
                            // The saved record gets the purchase token and JSON before the
                            // listener hears of success.
                            GooglePaySPBean updatedBean = mGooglePaySPUtil.updateOrderInfo(bean.orderNo, isCache, purchase.i(), purchase.d());
                            onGooglePayResultCallback(billingResult, bean.orderNo, sku, updatedBean);
                        } else {
                            // Consume failures for purchases found by the startup query stay
                            // silent. Foreground purchases report them with a null record.
                            if(!isCache) {
                                onGooglePayResultCallback(billingResult, bean.orderNo, sku, null);
                            }
                        }
                    }
                });
            }
        }
    }

    private void onGooglePayResultCallback(h billingResult, String orderNo, String productId, GooglePaySPBean googlePaySPBean) {
        // Cleared before the listener runs, so a purchase started from within the callback keeps
        // its product id.
        mCurrentProductId = "";
        if(mOnGooglePayManagerListener != null) {
            mOnGooglePayManagerListener.onGooglePayResultCallback(billingResult, orderNo, productId, googlePaySPBean);
        }
    }

    private void queryPhurchase() {
        Log.i(TAG,"queryPhurchase thread id: " + Thread.currentThread().getId());

        // Every in-app purchase returned here is handled as cached, so consume failures for it are
        // not reported.
        mBillingClient.n("inapp", new p() {
            @Override
            public void onQueryPurchasesResponse(@NonNull h billingResult, @NonNull List<Purchase> list) {
                Log.i(TAG,"queryPhurchase purchasesResult thread id: " + Thread.currentThread().getId());
                Log.i(TAG,"queryPhurchase purchasesResult responseCode: " + billingResult.b());
                if(billingResult.b() == BillingClient.BillingResponseCode.OK && ListUtils.isList(list)) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase, true);
                    }
                }
            }
        });
    }

    public void clientConnection() {
        Log.i(TAG,"clientConnection start");

        this.mBillingClient.q(new g() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG,"clientConnection onBillingServiceDisconnected");
                if(mOnGooglePayManagerListener != null) {
                    mOnGooglePayManagerListener.onDisconnectCallback();
                }
            }

            @Override
            public void onBillingSetupFinished(@NonNull h billingResult) {
                Log.i(TAG,"clientConnection onBillingSetupFinished billingResult responseCode: " + billingResult.b());
                // Leftover purchases are checked only after a successful setup, but the listener
                // hears every setup result.
                if(billingResult.b() == BillingClient.BillingResponseCode.OK){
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
            mBillingClient.c();
        }
    }

    public boolean isClientConnected() {
        return this.mBillingClient.f();
    }

    @Override
    public void onPurchasesUpdated(h billingResult, @Nullable List<Purchase> purchases) {
        Log.i(TAG,"onPurchasesUpdated billingResult code: " + billingResult.b());
        if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
            // An OK result with a null list reports nothing.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase, false);
                }
            }
        } else {
            // On any non-OK code, the order number is looked up from the man id and
            // mCurrentProductId, which startProductPayInternal set.
            String unconsumedOrderNo = mGooglePaySPUtil.getUnconsumedOrderNo(mManId, mCurrentProductId);
            onGooglePayResultCallback(billingResult, unconsumedOrderNo, mCurrentProductId, null);
        }

        if(purchases != null) {
            Log.i(TAG, "onPurchasesUpdated billingResult code: " + billingResult.b() + " purchases size: " + purchases.size());
        }
    }

    public void queryProductDetailsAsyn(List<String> producIdList,v productDetailsResponseListener){
        // Same check as isClientConnected. When it fails, the listener is called back at once on
        // this thread with -1 and a null list.
        if(mBillingClient.f()) {
            u.a_2 builder = u.c();
            builder.b(producIdList).c(BillingClient.SkuType.INAPP);
            mBillingClient.o(builder.a(), productDetailsResponseListener);
        } else {
            productDetailsResponseListener.a(h.c().c(-1).a(),  null);
        }
    }



    /**
     * 充值响应实例
     *
     */
    public interface OnGooglePayManagerListener {
        public void onGooglePayResultCallback(h result, String orderNo, String productId, GooglePaySPBean googlePaySPBean);

        public void onConnectCallback(h result);

        public void onDisconnectCallback();

    }

    /**
     * 设置充值回调监听器
     *
     */
    public void setOnGooglePayManagerListener(OnGooglePayManagerListener listener) {
        // Only one listener is kept. Setting another replaces it, and null silences all results.
        this.mOnGooglePayManagerListener = listener;
    }

    public void startProductPayInternal(final Activity activity, final String orderNo, final int orderTime, final SkuDetails skuDetail) {
        Log.i(TAG,"startProductPayInternal SkuDetails SKU : " + skuDetail.n());
        // Set before launching so that a failing onPurchasesUpdated can still find the order.
        mCurrentProductId = skuDetail.n();
        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                .f(skuDetail)
                .a();
        final h resultCode = mBillingClient.g(activity, billingFlowParams);
        Log.i(TAG,"launchBillingFlowInternal SkuDetails SKU : " + skuDetail.n() + " resultCode: " + resultCode.b());

        // The order is saved only when the flow launched with OK. Otherwise the failure is
        // reported at once with a null record.
        if (resultCode.b() != BillingClient.BillingResponseCode.OK) {
            onGooglePayResultCallback(resultCode, orderNo, skuDetail.n(), null);
        }else {
            mGooglePaySPUtil.saveOrderInfo(mManId, orderNo, skuDetail.n(), orderTime);
        }

    }
}
