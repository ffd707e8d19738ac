/*
 * Runs a credits purchase through Google Play billing. A product query or purchase first makes
 * sure the billing client is connected. A purchase then asks the server for an order number and
 * hands it to GooglePayManager to start the billing flow, whose outcome returns through
 * onGooglePayResultCallback. A successful purchase is verified with the server before
 * notifyPayResult tells the registered OnCreditsPayEventListener, while a failed one is uploaded
 * and reported. Call init before use so the client connects, and unInit to disconnect and drop the
 * listener.
 */
package com.quatelin.livemodule.liveshow.pay.credits;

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
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAppPayCallback;
import com.quatelin.livemodule.httprequest.OnOrderExpiredReportCallback;
import com.quatelin.livemodule.httprequest.OnPaymentRequestCallback;
import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;
import com.quatelin.livemodule.httprequest.item.LSPaidCallType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

import java.util.HashMap;
import java.util.List;

public class CreditsGooglePayManager implements GooglePayManager.OnGooglePayManagerListener {

    final String logTag = CreditsGooglePayManager.class.getName();
    /**
     * Used to start the billing flow and to move server callbacks onto the UI thread.
     */
    Activity activity;

    /**
     * Last connection result from onConnectCallback; stays null until the first callback arrives.
     */
    private BillingResult connectResult;
    private OnCreditsPayEventListener payEventListener;
    private GooglePayManager payManager;
    /**
     * Product ids with a purchase in progress, each stored as both key and value, so a non-empty
     * value marks the product busy.
     */
    private HashMap<String, String> buyingProducts;
    /**
     * Holds locally saved orders; entries are removed after server verification and pruned when
     * expired.
     */
    GooglePaySPUtil spUtil;

    public CreditsGooglePayManager(final Activity context) {
        activity = context;
        this.spUtil = new GooglePaySPUtil(context);
        // The user id is read once here and passed in; it is an empty string when no one is logged
        // in.
        this.payManager = new GooglePayManager(context, getCurrentUserId());
        // Connect, disconnect and purchase results are routed back to this object.
        this.payManager.setOnGooglePayManagerListener(this);
        this.buyingProducts = new HashMap<>();
    }

    /**
     * Returns true only if already connected; otherwise it starts a new connection and returns
     * false without waiting, so callers may go on while the client is still connecting.
     */
    private boolean ensureClientConnected() {
        boolean isConnected = true;
        if (!payManager.isClientConnected()) {
            isConnected = false;
            payManager.clientConnection();
        }
        return isConnected;
    }

    private void removeLocalOrder(String orderNo) {
        if (spUtil != null) {
            spUtil.removeOrderInfo(orderNo);
        }
    }

    private String getCurrentUserId() {
        String userId = "";
        LoginItem item = LoginManager.getInstance().getLoginItem();
        if (item != null) {
            userId = item.userId;
        }
        return userId;
    }

    /**
     * 初始化
     */
    public void init() {
        Log.i(logTag, " CreditsGooglePayManager init ");
        payManager.clientConnection();
    }

    /**
     * 释放
     */
    public void unInit() {
        Log.i(logTag, " CreditsGooglePayManager unInit");
        if (payManager != null) {
            payManager.clientDisconnection();
        }
        payEventListener = null;
    }

    /**
     * 设置支付结果监听
     */
    public void setPayEventListener(OnCreditsPayEventListener mOnCreditsPayEventListener) {
        this.payEventListener = mOnCreditsPayEventListener;
    }

    /**
     * 判断是否在支持列表里的产品
     */
    public void queryProductDetails(List<String> producIdList, SkuDetailsResponseListener skuDetailsResponseListener) {
        // Only triggers a reconnect when needed; the returned flag is used below and in the log.
        boolean isConnected = ensureClientConnected();
        Log.i(logTag, " getProductsDetailsInGoogleStore producIdList:  " + producIdList.size() +
            " service connect: " + isConnected);
        // 未连接且上次连接结果为 2 或 3 时，直接回传该结果
        if (isConnected || connectResult == null || !(connectResult.getResponseCode() == 2 || connectResult.getResponseCode() == 3)) {
            payManager.queryProductDetailsAsyn(producIdList, skuDetailsResponseListener);
        } else {
            if (skuDetailsResponseListener != null) {
                // Builds a fresh result carrying the stored code and debug message.
                BillingResult billingResult1 = BillingResult.newBuilder().setResponseCode(connectResult.getResponseCode())
                    .setDebugMessage(connectResult.getDebugMessage()).build();
                skuDetailsResponseListener.onSkuDetailsResponse(billingResult1, null);
            }
        }
    }

    /**
     * 查询订单号
     */
    public void startBuyProduct(SkuDetails skuDetail) {
        if (skuDetail == null) {
            return;
        }
        String productId = skuDetail.getSku();
        // A repeat purchase of the same product while one is pending stops here, until
        // notifyPayResult clears the map.
        if (!TextUtils.isEmpty(buyingProducts.get(productId))) {
            return;
        }
        buyingProducts.put(productId, productId);
        // The connection state is only logged; the order request goes ahead either way because the
        // server call comes first.
        boolean isConnected = ensureClientConnected();
        Log.i(logTag, " startBuyProduct productId:  " + productId + " service connect: " + isConnected);
        requestAppPay(skuDetail);
    }

    @Override
    public void onConnectCallback(BillingResult billingResult) {
        // Stored so queryProductDetails can answer at once after certain connection failures.
        this.connectResult =  billingResult;
    }

    @Override
    public void onDisconnectCallback() {
        //断线后回调
    }

    private void requestAppPay(final SkuDetails skuDetail) {
        // Asks the server for an order number for this product; the reply is handled on the UI
        // thread.
        LiveDomainRequestOperator.getInstance().GetAppPay(skuDetail.getSku(),
            new OnGetAppPayCallback() {
                @Override
                public void OnGetAppPay(final boolean isSuccess, int errCode, final String errMsg,
                                        final String errno, final GooglePayOrderItem item) {
                    Log.i(logTag, "loadGetPayOrderNo---->isSuccess: " + isSuccess + "---errno: " + errno
                        + "---errmsg: " + errMsg + "---orderNo: " + item.orderNo + "---productId: " + item.productId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSuccess) {
                                // The server's order number and order time go to the billing flow,
                                // and older local orders are converted afterwards.
                                startProductPay(item.orderNo, skuDetail, item.orderTime);
                                spUtil.processOldLocalOrderCompat();
                                // 检测过期订单并通知后台
                                if (item != null) {
                                    // The server's time decides expiry; the removed entries are
                                    // returned and then reported.
                                    List<GooglePaySPBean> list = spUtil.removeInvalidOrder(item.serverTime);
                                    reportExpiredOrders(list);
                                }
                            } else {
                                // A server failure ends the purchase: busy products are cleared,
                                // the listener is told and no billing flow starts.
                                notifyPayResult(isSuccess, errno, errMsg, false);
                            }
                        }
                    });
                }
            });
    }

    /**
     * Sends the billing code and message to the server; the reply is only logged.
     */
    private void uploadFailPayInfo(String orderNo, String productId, String billCode, String errMsg) {
        LiveRequestOperator.getInstance().UploadFailPayInfo(getCurrentUserId(), orderNo, productId,
            billCode, errMsg, new OnPaymentRequestCallback() {
                @Override
                public void onPaymentRequest(boolean isSuccess, final String errno, final String errmsg) {
                    Log.i(logTag, "loadPayErrorUpload " + "isSuccess: " + isSuccess
                        + " errNo: " + errno + " errmsg: " + errmsg);
                    //若上传失败,不做处理
                }
            });
    }

    /**
     * Verifies the Google token and purchase JSON with the server; callType is Unusual when the
     * record came from the local cache.
     */
    private void checkAndroidPayment(final LSPaidCallType callType, String manId, final String orderNo,
                                     String productId, String googleToken, String googlePurchaseJson) {
        LiveRequestOperator.getInstance().CheckAndroidPayment(callType, manId, orderNo, productId, googleToken,
            googlePurchaseJson, new OnPaymentRequestCallback() {
                @Override
                public void onPaymentRequest(boolean isSuccess, final String errno, final String errmsg) {
                    Log.i(logTag, "loadCheckAndroidPaymentError---->isSuccess: " + isSuccess + "---errno: "
                        + errno + "---errmsg: " + errmsg);
                    // The saved order is kept only when errno is a substring of this literal, for
                    // example "LOCAL_ERROR_CODE_TIMEOUT"; any other answer, success or failure,
                    // deletes it.
                    if (!"COMMON_LOCAL_ERROR_CODE_TIMEOUT".contains(errno)) {
                        removeLocalOrder(orderNo);
                    }
                    // The listener's cache flag is true only for Unusual verifications.
                    notifyPayResult(isSuccess, errno, errmsg, callType == LSPaidCallType.Unusual);
                }
            });
    }

    final void startProductPay(String orderNo, SkuDetails skuDetail, int orderTime) {
        // Order number and order time are forwarded with the SkuDetails to start the purchase.
        payManager.startProductPayInternal(activity, orderNo, orderTime, skuDetail);
    }

    @Override
    public void onGooglePayResultCallback(BillingResult billingResult, String orderNo, String productId,
                                             GooglePaySPBean item) {
        // Code 0 with a saved record goes to server verification, and code 0 without one reports
        // failure with an empty errNo. Any other code is uploaded and reported with the code as
        // errNo, so code 1 gives "1".
        if (billingResult.getResponseCode() == 0) {
            if (item != null) {
                LSPaidCallType callType = LSPaidCallType.Normal;
                // The record was loaded from the local cache rather than from a fresh purchase.
                if (item.isCache) {
                    // 该记录是本地缓存数据
                    callType = LSPaidCallType.Unusual;
                }
                checkAndroidPayment(callType, item.manId, item.orderNo, item.goodsId, item.googleToken,
                    item.googlePurchaseJson);
            } else {
                notifyPayResult(false, "", "", false);
            }
        } else {
            uploadFailPayInfo(orderNo, productId, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
            notifyPayResult(false, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage(), false);
        }
    }

    final void notifyPayResult(boolean isSuccess, String errNo, String errMsg, boolean isCahce) {
        Log.i(logTag, "onPayResultCallback isSuccess: " + isSuccess + " errNo: "
            + errNo + " errmsg: " + errMsg);
        // Clears every pending product, not only the one finishing, so any product can be bought
        // again.
        if (!buyingProducts.isEmpty()) {
            buyingProducts.clear();
        }
        // The listener may be null, for example after unInit.
        if (payEventListener != null) {
            payEventListener.onPayResultCallback(isSuccess, errNo, errMsg, isCahce);
        }
    }

    /**
     * 因访问过过期订单,上报服务器处理
     */
    final void reportExpiredOrders(final List<GooglePaySPBean> orderList) {
        // Only runs when ListUtils.isList accepts the list. The device id is fetched first, then
        // each order's number and time are packed in list order, together with the device make,
        // model and SDK level.
        if (ListUtils.isList(orderList)) {
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(final String deviceId) {
                    OrderExpiredItem[] list = new OrderExpiredItem[orderList.size()];
                    for (int i = 0; i < orderList.size(); i++) {
                        list[i] = new OrderExpiredItem(orderList.get(i).orderNo, orderList.get(i).orderTime);
                    }
                    LiveRequestOperator.getInstance().OrderExpiredReport(getCurrentUserId(), deviceId, Build.MANUFACTURER,
                        Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), list, new OnOrderExpiredReportCallback() {
                            @Override
                            public void onOrderExpiredReport(boolean isSuccess, final String errno, final String errmsg) {
                                Log.i(logTag, "OrderExpiredReport isSuccess: " + isSuccess
                                    + " errNo: " + errno + " errmsg: " + errmsg);
                            }
                        });
                }
            });
        }
    }

}
