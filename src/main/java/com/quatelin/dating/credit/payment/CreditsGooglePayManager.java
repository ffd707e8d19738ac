/*
 * Buys credits through Google Play billing and the app's server. startBuyProduct marks the sku as
 * pending and nudges the billing client to connect. It then asks the server for an order number,
 * and on the UI thread starts the Play purchase and reports stored orders that are invalid against
 * the server time. The purchase outcome comes back in onGooglePayResultCallback, where a success
 * code sends the stored purchase to the server for checking and anything else is uploaded as a
 * failure. Each result path ends in notifyPayResult, which clears the pending skus and informs the
 * listener, while onConnectCallback keeps the last connect result for queryProductDetails.
 */
package com.quatelin.dating.credit.payment;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.googlepay.GooglePayManager;
import com.quatelin.baselibs.googlepay.GooglePaySPBean;
import com.quatelin.baselibs.googlepay.GooglePaySPUtil;
import com.quatelin.baselibs.googlepay.OnCreditsPayEventListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.request.OnGetAppPayCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniPaid;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.QNGooglePayOrderItem;
import com.quatelin.request.item.QNOrderExpiredItem;

import java.util.HashMap;
import java.util.List;

public class CreditsGooglePayManager implements GooglePayManager.OnGooglePayManagerListener {
    final String tag = CreditsGooglePayManager.class.getName();
    Activity activity;
    private GooglePayManager payManager;
    private OnCreditsPayEventListener payEventListener;
    GooglePaySPUtil spUtil;

    /**
     * Null until the first connect callback, and read only by queryProductDetails.
     */
    private BillingResult lastBillingResult;
    /**
     * Keys and values are both the product id. An entry blocks a repeat purchase of that sku until
     * notifyPayResult clears the whole map, not just that one entry.
     */
    private HashMap<String, String> pendingProducts;

    public CreditsGooglePayManager(final Activity context) {
        activity = context;
        spUtil = new GooglePaySPUtil(context);

        // The man id is read once here, and an empty string is passed when no login item is set.
        payManager = new GooglePayManager(context, getCurrentManId());
        payManager.setOnGooglePayManagerListener(this);
        pendingProducts = new HashMap<>();
    }

    /**
     * Returns the state from before the call. So false means a connect attempt has just been
     * started, not that it failed, and callers go on anyway.
     */
    private boolean ensureClientConnected(){
        boolean isServiceConnected = payManager.isClientConnected();
        if(!isServiceConnected){
            payManager.clientConnection();
        }

        return isServiceConnected;
    }

    private void removeLocalOrder(String orderNo) {
        if (spUtil != null) {
            spUtil.removeOrderInfo(orderNo);
        }
    }

    private String getCurrentManId() {
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam != null && loginParam.item != null) {
            return loginParam.item.manid;
        }
        return "";
    }

    private void checkAndroidPayment(final RequestJniPaid.PaidCallType paidCallType, String manid, final String orderNo, String goodId, String googleToken, String googleTransJson) {
        RequestOperator.getInstance().CheckAndroidPayment(paidCallType, manid, orderNo, goodId, googleToken, googleTransJson, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Log.i(tag, "loadCheckAndroidPaymentError---->isSuccess: " + isSuccess + "---errno: " + errno + "---errmsg: " + errmsg);
                // After a timeout the order stays in the local store. Any other answer, success or
                // failure, removes it.
                if (!errno.equals("LOCAL_ERROR_CODE_TIMEOUT")) {
                    removeLocalOrder(orderNo);
                }
                // Only the Unusual call type, used for cached purchases, marks the result as
                // cached.
                boolean isCache = paidCallType == RequestJniPaid.PaidCallType.Unusual ? true : false;
                notifyPayResult(isSuccess, errno, errmsg, isCache);
            }
        });
    }

    private void requestAppPay(final SkuDetails skuDetail) {
        RequestOperator.getInstance().GetAppPay(skuDetail.getSku(), new OnGetAppPayCallback() {
            @Override
            public void OnGetAppPay(final boolean isSuccess, final String errno, final String errmsg, final QNGooglePayOrderItem item) {
                Log.i(tag, "loadGetPayOrderNo---->isSuccess: " + isSuccess + "---errno: " + errno + "---errmsg: " + errmsg
                        + "---orderNo: " + item.orderNo + "---productId: " + item.productId);

                // Runs the purchase start, the local order cleanup and the failure notice on the
                // UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // The purchase is started first, and the old order format conversion
                            // and expiry cleanup only run after it.
                            startProductPay(item.orderNo, skuDetail, item.orderTime);

                            //兼容旧版本的本地订单
                            spUtil.processOldLocalOrderCompat();

                            if (item != null) {
                                // Orders the store treats as invalid against the server's time are
                                // removed locally and the returned list is reported.
                                List<GooglePaySPBean> list = spUtil.removeInvalidOrder(item.serverTime);
                                reportExpiredOrders(list);
                            }
                        } else {
                            //请求订单失败，走错误流程，不再往下继续
                            notifyPayResult(isSuccess, errno, errmsg, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * The report is only logged, and its outcome never changes the pay flow.
     */
    private void uploadFailPayInfo(String orderid, String goodid, final String errCode, final String errmsg) {
        RequestOperator.getInstance().UploadFailPayInfo(getCurrentManId(), orderid, goodid, errCode, errmsg, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Log.i(tag, "loadPayErrorUpload isSuccess: " + isSuccess + " errNo: " + errno + " errmsg: " + errmsg);
            }
        });
    }

    final void notifyPayResult(boolean isSuccess, String errCode, String errmsg, boolean isCache) {
        Log.i(tag, "onPayResultCallback isSuccess: " + isSuccess + " errNo: " + errCode + " errmsg: " + errmsg);
        // Clears every pending sku, so after any result each product can be bought again.
        if (!pendingProducts.isEmpty()) {
            pendingProducts.clear();
        }

        if (payEventListener != null) {
            payEventListener.onPayResultCallback(isSuccess, errCode, errmsg, isCache);
        }
    }

    final void startProductPay(String orderid, SkuDetails skuDetail, int orderTime) {
        payManager.startProductPayInternal(activity, orderid, orderTime, skuDetail);
    }

    final void reportExpiredOrders(final List<GooglePaySPBean> list) {
        // Nothing is sent unless ListUtils.isList accepts the list. The device id is fetched first
        // and the report is sent from its callback.
        if (ListUtils.isList(list)) {
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceid) {
                    // Each stored bean becomes one expired item with its order number and time, in
                    // list order.
                    QNOrderExpiredItem[] items = new QNOrderExpiredItem[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        items[i] = new QNOrderExpiredItem(list.get(i).orderNo, list.get(i).orderTime);
                    }

                    // The device maker, model and SDK level are sent as plain strings alongside
                    // the items.
                    RequestOperator.getInstance().OrderExpiredReport(getCurrentManId(), deviceid, Build.MANUFACTURER, Build.MODEL,
                            String.valueOf(Build.VERSION.SDK_INT), items, new OnRequestCallback() {
                                @Override
                                public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                                    Log.i(tag, "OrderExpiredReport isSuccess: " + isSuccess + " errNo: " + errno + " errmsg: " + errmsg);
                                }
                            });
                }
            });
        }

    }

    /**
     * Returns early only when the client is down and the last connect result's response code is 2 or 3. The
     * listener then gets a copy of that result built from its code and debug message. Otherwise the query goes
     * ahead even while reconnecting.
     */
    public void queryProductDetails(List<String> producIdList, SkuDetailsResponseListener listener) {
        //第一步确保client已经成功连接到Google Play
        boolean isConnect = ensureClientConnected();
        Log.i(tag, " getProductsDetailsInGoogleStore producIdList:  " + producIdList.size() + " service connect: " + isConnect);
        if (!isConnect) {
            // 若是连接错误，先返回连接状态
            if (null != lastBillingResult) {
                if (2 == lastBillingResult.getResponseCode() || 3 == lastBillingResult.getResponseCode()) {
                    if (listener != null) {
                        listener.onSkuDetailsResponse(BillingResult.newBuilder()
                                .setResponseCode(lastBillingResult.getResponseCode())
                                .setDebugMessage(lastBillingResult.getDebugMessage())
                                .build(), null);
                    }
                    return;
                }
            }
        }

        payManager.queryProductDetailsAsyn(producIdList, listener);
    }

    /**
     * Starts the billing connection, and its result arrives later in onConnectCallback.
     */
    public void init() {
        Log.i(tag, " CreditsGooglePayManager init ");
        payManager.clientConnection();
    }

    /**
     * Overwritten on every connect attempt, so only the latest result counts.
     */
    @Override
    public void onConnectCallback(BillingResult billingResult) {
        // 连接Google Play的结果
        lastBillingResult = billingResult;
    }

    @Override
    public void onDisconnectCallback() {

    }

    @Override
    public void onGooglePayResultCallback(BillingResult billingResult, String orderId, String prodectId, GooglePaySPBean googlePaySPBean) {
        // Response code 0 is the Play Billing OK code. Any other code is uploaded with its debug
        // message and then sent to the listener as a failure with that same code and message.
        if (billingResult.getResponseCode() == 0) {
            //调用充值Api进行刷单
            if (googlePaySPBean != null) {
                // A cached bean is checked as Unusual, which also marks the listener's result as
                // cached.
                checkAndroidPayment(
                        googlePaySPBean.isCache ? RequestJniPaid.PaidCallType.Unusual : RequestJniPaid.PaidCallType.Normal,
                        googlePaySPBean.manId,
                        googlePaySPBean.orderNo,
                        googlePaySPBean.goodsId,
                        googlePaySPBean.googleToken,
                        googlePaySPBean.googlePurchaseJson);
            } else {
                // Success without stored purchase data ends as a failure with empty code and
                // message, and no server check is made.
                notifyPayResult(false, "", "", false);
            }
        } else {
            //Google支付的错误信息上传至服务器
            uploadFailPayInfo(orderId, prodectId, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());

            //google 错误导致,结束支付流程
            notifyPayResult(false, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage(), false);
        }
    }

    public void setPayEventListener(OnCreditsPayEventListener mOnCreditsPayEventListener) {
        payEventListener = mOnCreditsPayEventListener;
    }

    public void startBuyProduct(SkuDetails skuDetail) {
        // A null sku is ignored and the listener gets no result.
        if (null == skuDetail) {
            return;
        }
        String productId = skuDetail.getSku();
        //检查订单是否已经提交, 当前流程如果已经提交http,则不允许第二次请求直到完成
        String pendingSku = pendingProducts.get(productId);
        // A second tap on the same product while its order is in flight is dropped here.
        if (!TextUtils.isEmpty(pendingSku)) {
            return;
        }

        // Marked pending before connecting, so every later exit has to go through notifyPayResult
        // to unblock it.
        pendingProducts.put(productId, productId);

        //第一步确保client已经成功连接到Google Play
        boolean isConnect = ensureClientConnected();
        // The connect state is only logged, and the order request is sent even while the client is
        // still reconnecting.
        Log.i(tag, " startBuyProduct productId:  " + productId + " service connect: " + isConnect);

        //第二步请求服务器对应productId的订单号
        requestAppPay(skuDetail);
    }

    /**
     * Disconnects and drops the listener but keeps pending skus, so results arriving later reach
     * nobody and a pending sku stays blocked.
     */
    public void release() {
        Log.i(tag, " CreditsGooglePayManager unInit");
        if (null != payManager) {
            payManager.clientDisconnection();
        }
        payEventListener = null;
    }


}
