package com.quatelin.host.qn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.host.live.LiveSite;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Google Play's billing service: not Google Play. The billing library's builder
 * ({@code BillingClient.Builder}) hands out {@link Client}, which connects at once, knows the QN
 * site's credit products and the Live site's credit, stamp and chat-minute products (as
 * live-site.json seeds the Live stand-in) as the store's in-app products (with the sites' prices),
 * and answers every purchase unpaid: the flow opens, then Google Play reports that the payment was
 * not made (USER_CANCELED, no purchase). No purchase is ever made, owned or consumed. Answers
 * come on the main thread, as the library's do. Registered in robolectric.properties with
 * {@code instrumentedPackages=com.android.billingclient.api.BillingClient$Builder} (the library's
 * own client cannot be instrumented).
 */
@Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
public class ShadowGooglePlayBillingClient {

	@RealObject
	private BillingClient.Builder builder;
	private PurchasesUpdatedListener purchasesListener;

	@Implementation
	protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
		purchasesListener = listener;
		return builder;
	}

	@Implementation
	protected BillingClient build() {
		if (purchasesListener == null) {
			throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
		}
		return new Client(purchasesListener);
	}

	/** The client of the stand-in Google Play. */
	public static final class Client extends BillingClient {

		private final Handler main = new Handler(Looper.getMainLooper());
		private final PurchasesUpdatedListener purchasesListener;
		private boolean ready;

		Client(PurchasesUpdatedListener listener) {
			purchasesListener = listener;
		}

		static BillingResult result(int code, String message) {
			return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
		}

		@Override
		public void startConnection(final BillingClientStateListener listener) {
			main.post(() -> {
				ready = true;
				listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK, ""));
			});
		}

		@Override
		public boolean isReady() {
			return ready;
		}

		@Override
		public int getConnectionState() {
			return ready ? BillingClient.ConnectionState.CONNECTED : BillingClient.ConnectionState.DISCONNECTED;
		}

		@Override
		public void endConnection() {
			ready = false;
		}

		@Override
		public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
			final List<SkuDetails> details = new ArrayList<>();
			QnData.Premium premium = QnSite.get().data.premium;
			List<String> asked = params.getSkusList();
			if (premium != null && asked != null) {
				for (QnData.Product product : premium.products) {
					if (asked.contains(product.id)) {
						details.add(details(product.id, product.name, product.price, params.getSkuType()));
					}
				}
			}
			if (asked != null) {
				for (String[] product : LiveSite.get().storeProducts()) {
					if (asked.contains(product[0])) {
						details.add(details(product[0], product[1], product[2], params.getSkuType()));
					}
				}
			}
			main.post(() -> listener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK, ""), details));
		}

		private static SkuDetails details(String id, String name, String price, String type) {
			try {
				JSONObject json = new JSONObject();
				json.put("productId", id);
				json.put("type", type);
				json.put("title", name);
				json.put("description", name);
				json.put("price", price);
				json.put("price_currency_code", "USD");
				json.put("price_amount_micros", Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1000000));
				return new SkuDetails(json.toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
			if (!ready) {
				return result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Not connected to Google Play.");
			}
			main.post(() -> purchasesListener.onPurchasesUpdated(
					result(BillingClient.BillingResponseCode.USER_CANCELED, "The payment was not made."), null));
			return result(BillingClient.BillingResponseCode.OK, "");
		}

		@Override
		public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
			main.post(() -> listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK, ""),
					new ArrayList<Purchase>()));
		}

		@Override
		public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
			main.post(() -> listener.onConsumeResponse(
					result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Nothing to consume."), params.getPurchaseToken()));
		}
		@Override
		public BillingResult isFeatureSupported(String feature) {
			return result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported.");
		}

		@Override
		public Purchase.PurchasesResult queryPurchases(String skuType) {
			return new Purchase.PurchasesResult(result(BillingClient.BillingResponseCode.OK, ""), new ArrayList<Purchase>());
		}

		@Override
		public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
			main.post(() -> listener.onAcknowledgePurchaseResponse(
					result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Nothing to acknowledge.")));
		}

		@Override
		public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
				final PriceChangeConfirmationListener listener) {
			main.post(() -> listener.onPriceChangeConfirmationResult(
					result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported.")));
		}

		@Override
		public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
			main.post(() -> listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK, ""),
					new ArrayList<>()));
		}
	}
}
