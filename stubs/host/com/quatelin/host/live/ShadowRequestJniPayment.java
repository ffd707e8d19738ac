package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetAppPayCallback;
import com.quatelin.livemodule.httprequest.OnGetPostStampsPriceListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumMemberShipCallback;
import com.quatelin.livemodule.httprequest.OnMobilePayGotoCallback;
import com.quatelin.livemodule.httprequest.OnOrderExpiredReportCallback;
import com.quatelin.livemodule.httprequest.OnOrderPreCheckCallback;
import com.quatelin.livemodule.httprequest.OnPaymentRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniPayment;
import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionDateItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionItem;
import com.quatelin.livemodule.httprequest.item.LSOrderPreCheckItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LSPaidCallType;
import com.quatelin.livemodule.httprequest.item.LSProductItem;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the Live request library's payment part (RequestJniPayment's natives): products
 * and prices from live-site.json, and Google Play orders. An order can be opened, but no payment
 * is ever confirmed: the stand-in holds no Google Play key to verify a purchase with, so a check
 * answers that the purchase is not verified, and nothing grants credits.
 */
@Implements(value = RequestJniPayment.class)
public class ShadowRequestJniPayment {

    /** Open orders: order number to product id. */
    private static final Map<String, String> ORDERS = new LinkedHashMap<>();
    private static final List<String> FAILED_PAYMENTS = new ArrayList<>();
    private static final List<String> EXPIRED_ORDERS = new ArrayList<>();

    /** Between tests: no order is open. */
    @Resetter
    public static void reset() {
        synchronized (ORDERS) {
            ORDERS.clear();
        }
        synchronized (FAILED_PAYMENTS) {
            FAILED_PAYMENTS.clear();
        }
        synchronized (EXPIRED_ORDERS) {
            EXPIRED_ORDERS.clear();
        }
    }

    private static LiveSite.Product product(LiveSite site, String productId) {
        LiveSite.Products products = site.data.products;
        for (LiveSite.Product[] group : new LiveSite.Product[][]{products.credits, products.stamps, products.chatMin}) {
            for (LiveSite.Product product : LiveSite.list(group)) {
                if (product.id.equals(productId)) {
                    return product;
                }
            }
        }
        for (LiveSite.StampPrice price : LiveSite.list(site.data.postStampPrices)) {
            if (price.code.equals(productId)) {
                LiveSite.Product product = new LiveSite.Product();
                product.id = price.code;
                product.name = price.name;
                product.price = price.discount;
                return product;
            }
        }
        return null;
    }

    @Implementation
    protected static long GetAppPay(final String productId, final OnGetAppPayCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAppPay", () -> {
            if (!site.isLoggedIn()) {
                callback.OnGetAppPay(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "", new GooglePayOrderItem());
                return;
            }
            if (product(site, productId) == null) {
                callback.OnGetAppPay(false, LiveSite.INPUT_ERROR, "The product does not exist.", "", new GooglePayOrderItem());
                return;
            }
            int now = LiveSite.now();
            String orderNo = site.newId("GP" + now);
            synchronized (ORDERS) {
                ORDERS.put(orderNo, productId);
            }
            callback.OnGetAppPay(true, LiveSite.SUCCESS, "", ShadowRequestJniLoiLetter.md5(orderNo.getBytes()),
                    new GooglePayOrderItem(orderNo, productId, now, now));
        });
    }

    @Implementation
    protected static long OrderPreCheck(final String orderNo, final OnOrderPreCheckCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("OrderPreCheck", () -> {
            if (!site.isLoggedIn()) {
                callback.onOrderPreCheck(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            boolean known;
            synchronized (ORDERS) {
                known = ORDERS.containsKey(orderNo);
            }
            if (!known) {
                callback.onOrderPreCheck(false, LiveSite.INPUT_ERROR, "The order does not exist.", null);
                return;
            }
            // A first order asks for a verified phone number, as the site does.
            boolean verifiedPhone = false;
            synchronized (site) {
                for (LiveSite.Phone phone : site.phones) {
                    verifiedPhone |= phone.verified;
                }
            }
            callback.onOrderPreCheck(true, LiveSite.SUCCESS, "", new LSOrderPreCheckItem(!verifiedPhone, false,
                    new LSNeedActionItem(false, new LSNeedActionDateItem("", "", ""))));
        });
    }

    private static LSProductItem[] products(LiveSite site, LiveSite.Product[] group) {
        List<LSProductItem> items = new ArrayList<>();
        for (LiveSite.Product product : LiveSite.list(group)) {
            items.add(new LSProductItem(product.id, product.name, product.price, site.url("/img/product/" + product.id + ".png")));
        }
        return items.toArray(new LSProductItem[0]);
    }

    @Implementation
    protected static long GetPremiumMemberShip(final OnGetPremiumMemberShipCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPremiumMemberShip", () -> {
            if (!site.isLoggedIn()) {
                callback.OnGetPremiumMemberShip(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            LiveSite.Products products = site.data.products;
            callback.OnGetPremiumMemberShip(true, LiveSite.SUCCESS, "", new LSProductListInfoItem(products.title,
                    products.subtitle, products(site, products.credits), products(site, products.stamps),
                    products(site, products.chatMin), products.desc, products.stampTips, products.chatMinTips, products.more));
        });
    }

    @Implementation
    protected static long GetPostStampsPriceList(final OnGetPostStampsPriceListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPostStampsPriceList", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetPostStampsPriceList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            List<PostStampsPriceItem> items = new ArrayList<>();
            for (LiveSite.StampPrice price : LiveSite.list(site.data.postStampPrices)) {
                items.add(new PostStampsPriceItem(price.code, price.name, price.original, price.discount, price.save,
                        price.num, price.isDefault));
            }
            callback.onGetPostStampsPriceList(true, LiveSite.SUCCESS, "", items.toArray(new PostStampsPriceItem[0]));
        });
    }

    @Implementation
    protected static long CheckAndroidPayment(final int orderType, final String manId, final String orderId, final String productId,
                                              final String signature, final String signdData, final OnPaymentRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("CheckAndroidPayment", () -> {
            String fail = String.valueOf(LiveSite.FAIL);
            if (!site.isLoggedIn()) {
                callback.onPaymentRequest(false, String.valueOf(LiveSite.TOKEN_EXPIRE), LiveSite.MSG_NO_LOGIN);
                return;
            }
            String ordered;
            synchronized (ORDERS) {
                ordered = ORDERS.get(orderId);
            }
            if (orderType <= LSPaidCallType.Unknow.ordinal() || orderType >= LSPaidCallType.values().length
                    || !site.member().getMemberId().equals(manId) || ordered == null || !ordered.equals(productId)
                    || LiveSite.empty(signature) || LiveSite.empty(signdData)) {
                callback.onPaymentRequest(false, String.valueOf(LiveSite.INPUT_ERROR), "The order does not match.");
                return;
            }
            // No Google Play key to verify the purchase with: the payment stays unconfirmed.
            callback.onPaymentRequest(false, fail, "The purchase could not be verified with Google Play.");
        });
    }

    @Implementation
    protected static long UploadFailPayInfo(final String manId, final String orderId, final String productId,
                                            final String signature, final String signdData, final OnPaymentRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("UploadFailPayInfo", () -> {
            if (!site.member().getMemberId().equals(manId) || LiveSite.empty(orderId)) {
                callback.onPaymentRequest(false, String.valueOf(LiveSite.INPUT_ERROR), LiveSite.MSG_INPUT);
                return;
            }
            synchronized (FAILED_PAYMENTS) {
                FAILED_PAYMENTS.add(orderId + " " + productId);
            }
            callback.onPaymentRequest(true, String.valueOf(LiveSite.SUCCESS), "");
        });
    }

    @Implementation
    protected static long OrderExpiredReport(final String manId, final String deviceId, final String manufacturer, final String model,
                                             final String osVersion, final OrderExpiredItem[] itemArr,
                                             final OnOrderExpiredReportCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("OrderExpiredReport", () -> {
            if (!site.member().getMemberId().equals(manId) || itemArr == null) {
                callback.onOrderExpiredReport(false, String.valueOf(LiveSite.INPUT_ERROR), LiveSite.MSG_INPUT);
                return;
            }
            synchronized (ORDERS) {
                for (OrderExpiredItem item : itemArr) {
                    ORDERS.remove(item.orderNo);
                    synchronized (EXPIRED_ORDERS) {
                        EXPIRED_ORDERS.add(item.orderNo);
                    }
                }
            }
            callback.onOrderExpiredReport(true, String.valueOf(LiveSite.SUCCESS), "");
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static long MobilePayGoto(final int orderType, final String clickFrom, final String planId, final String buyNum,
                                        final OnMobilePayGotoCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("MobilePayGoto", () -> {
            if (!site.isLoggedIn()) {
                callback.onMobilePayGoto(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "");
                return;
            }
            if (orderType < 0 || orderType >= LSOrderType.values().length) {
                callback.onMobilePayGoto(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, "");
                return;
            }
            // The site's own payment page for the order, on the host that the app set.
            String redirect = site.url("/pay/mobile?order_type=" + LSOrderType.values()[orderType].name()
                    + "&click_from=" + encode(clickFrom) + "&plan_id=" + encode(planId) + "&buy_num=" + encode(buyNum));
            callback.onMobilePayGoto(true, LiveSite.SUCCESS, "", redirect);
        });
    }
}
