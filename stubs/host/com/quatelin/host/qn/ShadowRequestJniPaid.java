package com.quatelin.host.qn;

import com.quatelin.request.OnGetAppPayCallback;
import com.quatelin.request.OnGetAppPremiumMemberShipCallback;
import com.quatelin.request.OnOrderPreCheckCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniPaid;
import com.quatelin.request.item.NeedActionItem;
import com.quatelin.request.item.OnceOrderItem;
import com.quatelin.request.item.OrderPreCheckItem;
import com.quatelin.request.item.PhoneVerifyItem;
import com.quatelin.request.item.ProductItem;
import com.quatelin.request.item.ProductListInfoItem;
import com.quatelin.request.item.QNGooglePayOrderItem;
import com.quatelin.request.item.QNOrderExpiredItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the native part of {@link RequestJniPaid}: Google Play orders of the in-memory QN
 * site ({@link QnSite}). An order number is handed out for a product of the site and kept, as are
 * the failure and expiry reports. The stand-in cannot confirm a purchase with Google Play, so it
 * never accepts one (CheckAndroidPayment fails) and never adds credits.
 */
@Implements(RequestJniPaid.class)
public class ShadowRequestJniPaid {

	/** Order number to product id. */
	private static final Map<String, String> ORDERS = new LinkedHashMap<>();
	/** What the app reported about failed and expired orders. */
	static final List<String> REPORTS = new ArrayList<>();

	private static boolean isProduct(String productId) {
		QnSite site = QnSite.get();
		if (site.data.premium != null) {
			for (QnData.Product product : site.data.premium.products) {
				if (product.id.equals(productId)) {
					return true;
				}
			}
		}
		return false;
	}

	@Implementation
	protected static long CheckAndroidPayment(int type, String manId, String orderNo, String number, String token,
			String data, OnRequestCallback callback) {
		return QnSite.answer("CheckAndroidPayment", () -> {
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (!ORDERS.containsKey(orderNo)) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "This order is not known.");
				return;
			}
			REPORTS.add("payment check " + orderNo + " type " + type);
			callback.OnRequest(false, QnSite.ERR_PARAM, "The payment could not be confirmed.");
		});
	}

	@Implementation
	protected static long UploadFailPayInfo(String manId, String orderNo, String number, String token, String data,
			OnRequestCallback callback) {
		return QnSite.answer("UploadFailPayInfo", () -> {
			REPORTS.add("failed " + orderNo + " " + number + " " + token + " " + data);
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long OrderExpiredReport(String orderNo, String retCode, String message, String body, String errnum,
			QNOrderExpiredItem[] expiredItems, OnRequestCallback callback) {
		return QnSite.answer("OrderExpiredReport", () -> {
			StringBuilder line = new StringBuilder("expired");
			if (expiredItems != null) {
				for (QNOrderExpiredItem item : expiredItems) {
					line.append(' ').append(item.orderNo);
					ORDERS.remove(item.orderNo);
				}
			}
			REPORTS.add(line.toString());
			callback.OnRequest(true, "", "");
		});
	}

	/** RequestOperator passes the product id: a new order number for it. */
	@Implementation
	protected static long GetAppPay(String manId, OnGetAppPayCallback callback) {
		return QnSite.answer("GetAppPay", () -> {
			QnSite site = QnSite.get();
			int now = QnSite.now();
			if (!QnSite.signedIn()) {
				callback.OnGetAppPay(false, QnSite.ERR_SESSION, "Please sign in again.",
						new QNGooglePayOrderItem("", manId, 0, now));
				return;
			}
			if (!isProduct(manId)) {
				callback.OnGetAppPay(false, QnSite.ERR_PARAM, "This product is not sold.",
						new QNGooglePayOrderItem("", manId, 0, now));
				return;
			}
			String orderNo = site.nextId("GP");
			ORDERS.put(orderNo, manId);
			callback.OnGetAppPay(true, "", "", new QNGooglePayOrderItem(orderNo, manId, now, now));
		});
	}

	@Implementation
	protected static long OrderPreCheck(String orderNo, OnOrderPreCheckCallback callback) {
		return QnSite.answer("OrderPreCheck", () -> {
			if (!QnSite.signedIn()) {
				callback.onOrderPreCheck(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			boolean verified = QnSite.get().profile.mobileStatus == 1;
			callback.onOrderPreCheck(true, "", "", new OrderPreCheckItem(false, false,
					new PhoneVerifyItem(false, verified), new OnceOrderItem(false, false, false),
					new NeedActionItem(false, null)));
		});
	}

	@Implementation
	protected static long GetAppPremiumMemberShip(OnGetAppPremiumMemberShipCallback callback) {
		return QnSite.answer("GetAppPremiumMemberShip", () -> {
			QnSite site = QnSite.get();
			QnData.Premium premium = site.data.premium;
			List<ProductItem> products = new ArrayList<>();
			for (QnData.Product product : premium.products) {
				products.add(new ProductItem(product.id, product.name, product.price, site.url(product.iconPath)));
			}
			callback.OnGetAppPremiumMemberShip(true, "", "", new ProductListInfoItem(premium.title, premium.subtitle,
					products.toArray(new ProductItem[0]), premium.desc, premium.more));
		});
	}
}
