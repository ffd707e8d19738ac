/*
 * Shows the credit packages the server offers, priced by Google Play, and runs a purchase when one
 * is tapped. onCreate sets up the payment helper, asks for the balance and schedules an
 * initialWhat message, which onHandleMessage turns into loadPremiumMembership. Its product ids go
 * to a Play query, whose answer returns through SkuDetailsCallback and SkuDetailsRunnable on the
 * UI thread, where bindSkuPrices keeps only priced products and onProductsLoaded fills the list. A
 * successful load then fetches the order pre-check flags and the profile, and onBuyClick reads
 * them to choose the digest dialog, phone verification or an immediate purchase. Payment results
 * return in onPayResultCallback and lead to the success or failure screen, a toast or an alert.
 */
package com.quatelin.dating.pay;

import app.chat.cache.MemberStatusManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quatelin.baselibs.googlepay.OnCreditsPayEventListener;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.credit.payment.CreditsGooglePayManager;
import com.quatelin.dating.credit.payment.ProductIds;
import com.quatelin.dating.pay.Adapters.BuyClickListener;
import com.quatelin.dating.pay.Adapters.GPBuyListAdapter;
import com.quatelin.dating.pay.dialogs.PayNeedActionDialog;
import com.quatelin.dating.pay.dialogs.PayPhoneVerifyDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnGetAppPremiumMemberShipCallback;
import com.quatelin.request.OnGetMyProfileCallback;
import com.quatelin.request.OnOrderPreCheckCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestJniPaid;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.NeedActionDateItem;
import com.quatelin.request.item.NeedActionItem;
import com.quatelin.request.item.OrderPreCheckItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.ProductItem;
import com.quatelin.request.item.ProductListInfoItem;
import com.quatelin.request.item.ProfileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPBuyCreditActivity extends BaseFragmentActivity implements BuyClickListener, OnCreditsPayEventListener {

    /**
     * Receives the Play product-detail answer for one server product list, carrying that item and
     * an explicit outer reference so the answer is applied to the list that asked for it.
     */
    private static class SkuDetailsCallback implements SkuDetailsResponseListener {
        private GPBuyCreditActivity outer;
        private ProductListInfoItem item;

        public SkuDetailsCallback(GPBuyCreditActivity outer, final ProductListInfoItem item) {
            this.outer = outer;
            this.item = item;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            // Moves the answer onto the UI thread, because bindSkuPrices and onProductsLoaded
            // change the adapter list and the views.
            outer.runOnUiThread(new SkuDetailsRunnable(this, billingResult, skuDetailsList));
        }
    }

    private static class SkuDetailsRunnable implements Runnable {
        SkuDetailsCallback cb;
        BillingResult billingResult;
        List skuDetails;

        public SkuDetailsRunnable(final SkuDetailsCallback cb, final BillingResult billingResult, final List skuDetails) {
            this.cb = cb;
            this.billingResult = billingResult;
            this.skuDetails = skuDetails;
        }

        public void run() {
            // Code 0 is BillingResponseCode.OK. Any other code is passed on as a decimal string
            // with the billing debug message, so onProductsLoaded takes its error path.
            if (billingResult.getResponseCode() == 0) {
                cb.outer.bindSkuPrices(cb.item, skuDetails);
                cb.outer.onProductsLoaded(true, "", "", cb.item);
            } else {
                cb.outer.onProductsLoaded(false, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage(), cb.item);
            }
        }
    }

    /**
     * The what of the scheduled message that onHandleMessage turns into loadPremiumMembership.
     */
    private final int initialWhat = 1;
    /**
     * Set from the order pre-check. When it is true and needActionDate has digest text, a tap
     * first shows the digest dialog. Continuing clears it until a later pre-check sets it again.
     */
    private boolean needActionFlag = false;
    /**
     * Set from the order pre-check and cleared by a successful phone verification. Both flags
     * start false, so a tap before the pre-check answers goes straight to purchase.
     */
    private boolean needPhoneVerify = false;
    private NeedActionDateItem needActionDate = null;

    private ImageView backImage;

    private View bodyView;

    private View errorView;
    private Button retryButton;

    private TextView balanceText;
    private TextView tipsText;

    private RecyclerView creditsRecycler;
    private List<ProductItem> productList;
    private GPBuyListAdapter buyListAdapter;

    private CreditsGooglePayManager paymentHelper;
    /**
     * Play details keyed by product id, filled by bindSkuPrices and read by purchase. Entries from
     * every load are kept, and later loads overwrite the same ids.
     */
    private Map<String, SkuDetails> skuDetailsMap;

    private PayNeedActionDialog digestDialog;
    private PayPhoneVerifyDialog phoneVerifyDialog;


    private ProfileItem profile;


    /**
     * Fetches the pre-check flags for the logged-in user. With no user id, or on a failed or null
     * answer, the flags keep their current values.
     */
    private void checkOrderPreCheck() {
        String userId = LoginManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            RequestJniPaid.OrderPreCheck(userId, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean isSuccess, String errno, String errmsg, OrderPreCheckItem itemResponse) {
                    if (isSuccess && itemResponse != null) {
                        needActionFlag = itemResponse.isOrderNeedAction;
                        needPhoneVerify = itemResponse.isOrderNeedPhoneVerify;
                        NeedActionItem actionItem = itemResponse.needAction;
                        // needActionDate keeps its old value when the answer carries no
                        // needAction.
                        if (actionItem != null) {
                            needActionDate = actionItem.needActionDate;
                        }
                    }
                }
            });
        }
    }

    /**
     * Collects the server's product ids in their listed order. With a null item or a null product
     * array the query goes out with an empty id list, and the callback still carries the item.
     */
    private void querySkuDetails(final ProductListInfoItem item) {
        List<String> skuDetails = new ArrayList<>();
        if (item != null) {
            ProductItem[] skus = item.productList;
            if (skus != null) {
                for(ProductItem sku: skus) {
                    skuDetails.add(sku.productId);
                }
            }
        }
        paymentHelper.queryProductDetails(skuDetails, new SkuDetailsCallback(this, item));
    }

    private void loadPremiumMembership() {
        // Dismissed in onProductsLoaded, which both the success path and the failure path reach.
        showProgressDialog("Loading...");
        RequestJniPaid.GetAppPremiumMemberShip(new OnGetAppPremiumMemberShipCallback() {
            @Override
            public void OnGetAppPremiumMemberShip(final boolean isSuccess, final String errno, final String errmsg, final ProductListInfoItem item) {
                GPBuyCreditActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if(isSuccess) {
                            querySkuDetails(item);
                            // The server's desc is rendered as HTML in the tips text.
                            tipsText.setText(Html.fromHtml(item.desc));
                        } else {
                            // Here errno comes from the server, not from billing, but
                            // onProductsLoaded handles both kinds the same way.
                            onProductsLoaded(false, errno, errmsg, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the profile only on success. showPhoneVerify reads it to prefill the mobile number,
     * so a dialog built before this answers has no number.
     */
    private void loadMyProfile() {
        RequestOperator.getInstance().GetMyProfile(new OnGetMyProfileCallback() {
            @Override
            public void OnGetMyProfile(boolean isSuccess, String errno, String errmsg, final ProfileItem item) {
                if (isSuccess) {
                    profile = item;
                }
            }
        });
    }

    private void showContent() {
        bodyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void initPayment() {
        // The activity becomes the helper's pay-event listener before init, so purchase results
        // reach onPayResultCallback.
        paymentHelper = new CreditsGooglePayManager(this);
        paymentHelper.setPayEventListener(this);
        paymentHelper.init();

        // Created here, before any product query can fill it.
        skuDetailsMap = new HashMap<String, SkuDetails>();
        loadBalance();
        // Products are not loaded directly here. Loading starts when onHandleMessage handles this
        // initialWhat message.
        scheduleEmptyMessage(initialWhat, 1000);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, GPBuyCreditActivity.class));
    }

    /**
     * Keeps only the products in item.productList that Play returned details for, and copies the
     * Play price string into each one. It then replaces item.productList with that subset, in the
     * server's order. Example: server ids A, B, C with Play details for A and C give [A, C]. A
     * null or empty detail list leaves an empty array.
     */
    final void bindSkuPrices(final ProductListInfoItem item, final List<SkuDetails> skuDetails) {
        List<ProductItem> validSkus = new ArrayList<ProductItem>();

        if (item != null && item.productList != null) {
            ProductItem[] skus = item.productList;

            if (skuDetails != null && skuDetails.size() > 0) {
                Map<String, SkuDetails> skuDetailsMapTemp = new HashMap<String, SkuDetails>();
                for (SkuDetails details : skuDetails) {
                    skuDetailsMapTemp.put(details.getSku(), details);
                    // Also added to the shared map that purchase reads, under the same product id.
                    skuDetailsMap.put(details.getSku(), details);
                }

                for (ProductItem productItem : skus) {
                    if(skuDetailsMapTemp.containsKey(productItem.productId)) {
                        productItem.productPrice = skuDetailsMapTemp.get(productItem.productId).getPrice();
                        validSkus.add(productItem);
                    }
                }
            }
        }

        item.productList = validSkus.toArray(new ProductItem[validSkus.size()]);
    }

    /**
     * Common end point of every load. Success refills the list and starts the pre-check and
     * profile requests. Failure shows the error view with its retry button.
     */
    final void onProductsLoaded(boolean isSuccess, String errNo, String errMsg, ProductListInfoItem item) {
        dismissProgressDialog();

        if (isSuccess) {
            // The adapter holds this same list instance, so the list is cleared and refilled
            // rather than replaced.
            productList.clear();
            if (null != item.productList) {
                productList.addAll(Arrays.asList(item.productList));
            }
            buyListAdapter.notifyDataSetChanged();
            // loadBuyCredits successful, check order precheck
            checkOrderPreCheck();
            // loadBuyCredits successful, load my profile

            loadMyProfile();
            showContent();
        } else {
            // errNo may be a billing code from SkuDetailsRunnable or a server errno. "2" or "3"
            // brings up the service-unavailable alert, and any other code a toast of errMsg. Both
            // paths show the error view.
            if (errNo.equals(String.valueOf(2)) ||
                    errNo.equals(String.valueOf(3))) {
                String message = getResources().getString(R.string.gp_buy_service_unavailable_tips);
                showAlertDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                showError();
            } else {
                ToastUtil.showToast(activity, errMsg);
                showError();
            }


        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_gpbuy_credit);

        setStatusBarColor(R.color.transparent_full);

        // Moves the title bar down by the status-bar height. The cast requires the title's layout
        // params to be RelativeLayout params, that is, its parent must be a RelativeLayout.
        if (Build.VERSION.SDK_INT > 18) {
            View layTitle = findViewById(R.id.cl_title);
            ViewGroup.LayoutParams params = layTitle.getLayoutParams();
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) params;
            p.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPBuyCreditActivity.this.finish();
            }
        });

        bodyView = findViewById(R.id.ll_body);
        errorView = findViewById(R.id.ll_error);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        creditsRecycler = (RecyclerView) findViewById(R.id.rcv_buy_credits);
        tipsText = (TextView) findViewById(R.id.tv_tips);

        retryButton = (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the whole load: the membership list, the Play query, then the pre-check
                // and profile requests on success.
                loadPremiumMembership();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        creditsRecycler.setLayoutManager(linearLayoutManager);

        // Created once here and handed to the adapter. onProductsLoaded only changes its contents.
        productList = new ArrayList<ProductItem>();
        buyListAdapter = new GPBuyListAdapter(activity, productList);
        buyListAdapter.setListener(this);
        creditsRecycler.setAdapter(buyListAdapter);
    }

    @Override
    public void onBuyClick(ProductItem item) {
        // The digest notice comes before phone verification, which comes before a direct purchase.
        // Each dialog's listener continues down the same chain.
        if (needActionFlag && needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)) {
            showDigestDialog(item);
        } else if (needPhoneVerify){
            // do phone verify when needPhoneVerify flag is true
            showPhoneVerify(item);
        } else {
            purchase(item.productId);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
            // Only initialWhat is acted on here. Every other message only goes through the base
            // class.
            case initialWhat:
                loadPremiumMembership();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPayment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs and the payment helper were created by this activity and are closed with it.
        // The MemberStatusManager singleton is released as well.
        if (digestDialog != null) {
            digestDialog.dismiss();
        }
        if (phoneVerifyDialog != null) {
            phoneVerifyDialog.dismiss();
        }

        ImmersionBar.with(this).destroy();
        if (paymentHelper != null) {
            paymentHelper.release();
        }

        MemberStatusManager.getInstance().release();
    }

    private void showError() {
        bodyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showDigestDialog(final ProductItem productItem) {
        // Returns without showing anything when there is no digest text.
        if (needActionDate == null || TextUtils.isEmpty(needActionDate.digestContent)) {
            return;
        }
        // Title and content are set only when the dialog is first built, so a later pre-check with
        // different digest text leaves them unchanged.
        if (digestDialog == null) {
            digestDialog = new PayNeedActionDialog(this);
            digestDialog.setContent(needActionDate.digestContent);
            digestDialog.setTitle(needActionDate.digestTitle);
        }
        // Set on every show, so continuing buys the product just tapped.
        digestDialog.setContinueListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before moving on, so the next tap skips the digest.
                needActionFlag = false;
                if (needPhoneVerify) {
                    // phone verify when needPhoneVerify set
                    showPhoneVerify(productItem);
                } else {
                    purchase(productItem.productId);
                }
            }
        });

        digestDialog.show();
    }

    private void showPhoneVerify(final ProductItem productItem) {
        if (phoneVerifyDialog == null) {
            phoneVerifyDialog = new PayPhoneVerifyDialog(this);
            // The number is prefilled only if the profile had loaded with a mobile number when the
            // dialog was first built.
            if(profile != null && !TextUtils.isEmpty(profile.mobile)) {
                phoneVerifyDialog.setMobileInfo(profile.mobile_cc, profile.mobile, profile.mobile_status);
            }
        }
        // Set on every show, so a verification buys the product just tapped.
        phoneVerifyDialog.setVerifyListener(new PayPhoneVerifyDialog.VerifyResultListener() {
            @Override
            public void onVerifyResult(boolean isSuccess) {
                // A failed verification leaves needPhoneVerify set and buys nothing.
                if (isSuccess) {
                    needPhoneVerify = false;
                    purchase(productItem.productId);
                }
            }
        });

        phoneVerifyDialog.show();
    }

    /**
     * Every product in the list came through bindSkuPrices, so its id is a key of skuDetailsMap.
     * onPaymentResult dismisses the progress dialog.
     */
    private void purchase(String productId) {
        showProgressDialog("");

        paymentHelper.startBuyProduct(skuDetailsMap.get(productId));
    }

    @Override
    public void onPayResultCallback(final boolean isSuccess, final String errorCode, final String errorMsg, final boolean isCache) {
        // Moves the callback onto the UI thread, because onPaymentResult touches dialogs and
        // starts activities.
        GPBuyCreditActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                onPaymentResult(isSuccess, errorCode, errorMsg, isCache);
            }
        });
    }

    /**
     * Success always reloads the balance. On failure, results flagged isCache are dropped
     * silently. The ten ProductIds codes open the failure screen with errorMsg and close this one.
     * The timeout code gives a toast, and any other code gives an alert, leaving the list open for
     * another try.
     */
    private void onPaymentResult(boolean isSuccess, final String errorCode, String errorMsg, boolean isCache) {
        dismissProgressDialog();

        if (isSuccess) {
            loadBalance();

            // Purchases delivered from the cache do not open the success screen.
            if (!isCache) {
                GPBuySuccessActivity.launch(activity);
                finish();
            }
        } else {
            if (isCache) {
                return;
            }
            if (errorCode.equals(ProductIds.sku11001)
                    || errorCode.equals(ProductIds.sku11002)
                    || errorCode.equals(ProductIds.sku11003)
                    || errorCode.equals(ProductIds.sku11004)
                    || errorCode.equals(ProductIds.sku11005)
                    || errorCode.equals(ProductIds.sku11006)
                    || errorCode.equals(ProductIds.sku11007)
                    || errorCode.equals(ProductIds.sku11008)
                    || errorCode.equals(ProductIds.sku11009)
                    || errorCode.equals(ProductIds.sku11010)) {
                GPBuyFailActivity.launch(activity, errorMsg);
                finish();
            } else {
                // Matched as a literal string. A timeout only shows a toast, so the user stays on
                // the list.
                if (errorCode.equals("LOCAL_ERROR_CODE_TIMEOUT")) {
                    ToastUtil.showToast(activity, errorMsg);
                } else {
                    showAlertDialog(errorMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Makes the body visible at once, ahead of the product list. The balance text changes only on
     * a successful non-null answer, and only on the UI thread.
     */
    private void loadBalance() {
        showContent();
        RequestOperator
                .getInstance()
                .GetCount(true, true, true,
                        true, true, true,
                        true, true, true,
                        true, false, false,
                        false, false, false,
                        false, new OnOtherGetCountCallback() {
            @Override
            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, final OtherGetCountItem item) {
                if (isSuccess && item != null) {
                    GPBuyCreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            balanceText.setText(StringUtil.doubleNoScientificNotation(item.money));
                        }
                    });
                }
            }
        });
    }
}
