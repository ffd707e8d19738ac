/*
 * Shows stamp products priced through Google Play billing, the user's stamp balance and a tips web
 * page, and runs a purchase when a row is tapped. Setup builds the views, starts the billing
 * manager, copies session cookies into the web view, loads the balance and, one second later, the
 * product list. Products come from the server and are matched against Play SKU details; only
 * matched ones reach the adapter, and the shared skuDetailsMap later turns a tapped product id
 * into the SkuDetails to buy. Pre-check flags fetched after a load can put a digest dialog and
 * then a phone verification dialog before the purchase. Pay results come back through the billing
 * listener and lead to a success page, a fail page, a toast or a dialog.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.quatelin.baselibs.googlepay.OnCreditsPayEventListener;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.WebViewPage;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumMemberShipCallback;
import com.quatelin.livemodule.httprequest.OnOrderPreCheckCallback;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.livemodule.httprequest.RequestJniPayment;
import com.quatelin.livemodule.httprequest.item.CookiesItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionDateItem;
import com.quatelin.livemodule.httprequest.item.LSNeedActionItem;
import com.quatelin.livemodule.httprequest.item.LSOrderPreCheckItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSProductItem;
import com.quatelin.livemodule.httprequest.item.LSProductListInfoItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.pay.Adapters.GPBuyListAdapter;
import com.quatelin.livemodule.liveshow.pay.Adapters.OnBuyItemListener;
import com.quatelin.livemodule.liveshow.pay.credits.CreditsGooglePayManager;
import com.quatelin.livemodule.liveshow.pay.credits.PayErrorCodes;
import com.quatelin.livemodule.liveshow.pay.dialog.NeedActionDialog;
import com.quatelin.livemodule.liveshow.pay.dialog.PhoneVerifyDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's buy listener and as the billing manager's pay event listener, so both row
 * taps and payment results land here.
 */
public class GPBuyStampActivity extends BaseFragmentActivity implements OnBuyItemListener, OnCreditsPayEventListener {

    private ImageView backButton;
    private View bodyLayout;
    private View bottomLayout;
    private View errorLayout;
    private TextView balanceText;
    private TextView buyCreditsText;
    private RecyclerView stampList;
    private Button retryButton;
    private WebViewPage webView;

    /**
     * Message code for the delayed product load; handleUiMessage reacts only to this value.
     */
    private final int messageWhat = 1;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged is enough to show new rows.
     */
    private List<LSProductItem> stampProducts;
    private GPBuyListAdapter adapter;
    private CreditsGooglePayManager billingManager;
    /**
     * SKU details by product id, filled by attachSkuDetails and read by purchase; each load adds
     * entries and none are removed.
     */
    private Map<String, SkuDetails> skuDetailsMap;

    //needAction 标签
    private boolean needOrderAction = false;
    /**
     * Digest title and text from the order pre-check; the digest dialog shows only when this holds
     * non-empty digestContent.
     */
    private LSNeedActionDateItem needActionDate = null;
    private NeedActionDialog digestDialog;
    //phone verify 标签
    private boolean needPhoneVerify = false;
    /**
     * First phone of mobile type from the phone list, used to prefill the verification dialog.
     */
    private LSPhoneItem mobilePhone;
    private PhoneVerifyDialog phoneVerifyDialog;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GPBuyStampActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView and before initData, which writes cookies into webView.
     */
    private void initViews() {
        setStatusBarColor(R.color.transparent_full);

        //Android4.4及以上需要自定义ActionBar高度
        if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.JELLY_BEAN_MR2){
            // On API 19 and up the title bar is pushed down by the status bar height, since the
            // status bar is set transparent above and the title would otherwise sit under it.
            View layout = findViewById(R.id.cl_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        backButton = findViewById(R.id.img_back);
        bodyLayout = findViewById(R.id.ll_body);
        bottomLayout = findViewById(R.id.ll_bottom);
        errorLayout = findViewById(R.id.ll_error);
        balanceText = findViewById(R.id.tv_balance);
        buyCreditsText = findViewById(R.id.tv_buy_credits);
        TextViewUtil.formatUnderLineText(buyCreditsText, getString(R.string.live_gp_to_buy_credit));
        stampList = findViewById(R.id.rcv_buy_stamps);
        retryButton = findViewById(R.id.btn_retry);
        webView = findViewById(R.id.webView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        stampList.setLayoutManager(layoutManager);
        stampProducts = new ArrayList<>();
        adapter = new GPBuyListAdapter(activity, (ArrayList<LSProductItem>) stampProducts);
        adapter.setOnBuyItemListener(this);
        stampList.setAdapter(adapter);
    }

    /**
     * billingManager must exist before loadProducts runs, since requestSkuDetails and purchase
     * both use it.
     */
    private void initData() {
        billingManager = new CreditsGooglePayManager(this);
        billingManager.setPayEventListener(this);
        billingManager.init();

        skuDetailsMap = new HashMap<>();

        //设置cookies
        CookiesItem[] cookiesItems = RequestJni.GetCookiesItem();
        // Each non-null cookie is written as name=value for its own domain, so the web view sends
        // the same cookies as native requests; a null or empty array adds nothing.
        if(cookiesItems != null && cookiesItems.length > 0) {
            for (CookiesItem item : cookiesItems) {
                if (item != null) {
                    String cookie = item.cName + "=" + item.value;
                    webView.addCookie(item.domain, cookie);
                }
            }
        }

        loadBalance();

        // Products load one second after setup, through handleUiMessage, rather than directly from
        // here.
        postEmptyUiMessageDelayed(messageWhat, 1000);
    }

    private void bindListeners() {
        buyCreditsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPBuyCreditActivity.start(activity);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts();
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Only the delayed load message triggers loadProducts; other codes are left to the base
        // class.
        if(msg.what == messageWhat) {
            loadProducts();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpbuy_stamp);

        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed so no window stays attached to the finished activity, and unInit
        // releases the billing manager set up in initData.
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if(digestDialog != null){
            digestDialog.dismiss();
        }
        if(phoneVerifyDialog != null) {
            phoneVerifyDialog.dismiss();
        }
        if(billingManager != null) {
            billingManager.unInit();
        }
    }

    /**
     * Swaps the body and bottom bar for the error panel, which holds the retry button.
     */
    private void showError() {
        bodyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        bodyLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Loading runs in two steps, the server list and then the Play SKU query; the progress dialog
     * opened here is closed by onProductsLoaded.
     */
    private void loadProducts() {
        showProgressDialog("Loading...");
        LiveDomainRequestOperator.getInstance().GetPremiumMemberShip(new OnGetPremiumMemberShipCallback() {
            @Override
            public void OnGetPremiumMemberShip(final boolean isSuccess, final int errNo, final String errMsg, final LSProductListInfoItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the list waits for the SKU query while the tips HTML loads
                        // now; a server failure goes straight to onProductsLoaded with the
                        // server's code and message.
                        if (isSuccess) {
                            requestSkuDetails(item);
                            webView.loadData(item.products_stamp_tips);
                        } else {
                            onProductsLoaded(false, errNo, errMsg, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null item or null list sends an empty id list to Play. The callback carries this activity
     * and the item so the answer can be joined back to it.
     */
    private void requestSkuDetails(LSProductListInfoItem item) {
        List<String> skuList = new ArrayList<>();
        if(item != null && item.stampProductList != null) {
            for (LSProductItem productItem : item.stampProductList) {
                skuList.add(productItem.productId);
            }
        }

        billingManager.queryProductDetails(skuList, new SkuDetailsCallback(this, item));
    }

    /**
     * Keeps only stamp products Play returned details for, copying Play's formatted price onto
     * each. For example, server ids A, B, C with details for A and C leave the item holding A then
     * C, in server order, both typed Stamp; no details at all leave an empty array.
     */
    final void attachSkuDetails(LSProductListInfoItem item, List<SkuDetails> skuDetailsList) {
        List<LSProductItem> successList = new ArrayList<>();
        if(item != null && item.stampProductList != null) {
            if(skuDetailsList != null && skuDetailsList.size() > 0) {
                Map<String, SkuDetails> skuDetailsDic = new HashMap<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    skuDetailsDic.put(skuDetails.getSku(), skuDetails);

                    // Also stored in the shared map so purchase can find the SkuDetails by product
                    // id.
                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }

                for (LSProductItem stampProduct : item.stampProductList) {
                    if (skuDetailsDic.containsKey(stampProduct.productId)) {
                        SkuDetails skuDetails = skuDetailsDic.get(stampProduct.productId);
                        stampProduct.productPrice = skuDetails.getPrice();
                        stampProduct.type = LSProductItem.Type.Stamp;
                        successList.add(stampProduct);
                    }
                }
            }
        }
        // The item's array is replaced by the filtered one, which onProductsLoaded then copies
        // into the adapter list.
        item.stampProductList = successList.toArray(new LSProductItem[]{});
    }

    /**
     * Final step of a load for both failure sources: the server request and the SKU query.
     */
    final void onProductsLoaded(boolean isSuccess, int errNo, String errMsg, LSProductListInfoItem item) {
        dismissProgressDialog();

        if (isSuccess) {
            // Replaces the whole list rather than appending, so a retry does not duplicate rows.
            stampProducts.clear();
            if (item.stampProductList != null) {
                stampProducts.addAll(Arrays.asList(item.stampProductList));
            }
            adapter.notifyDataSetChanged();

            //如果一切正常，设置标签
            loadOrderPreCheck();
            // Pre-check and phone list run only after a successful load; until they answer, a tap
            // uses the current flag values, false on the first load, and buys directly.
            loadPhoneList();

            showContent();
        } else if(errNo == 2 || errNo == 3){
            //当前购买服务不可用
            showOkDialog(getResources().getString(R.string.gp_buy_service_unavailable_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //这里只有提示作用，不用关闭页面
                }
            });
            // errNo 2 and 3 match Play Billing's SERVICE_UNAVAILABLE and BILLING_UNAVAILABLE codes
            // when the failure comes from the SKU query; the dialog only informs and the error
            // panel stays with its retry button.
            showError();
        } else {
            // Any other failure shows the raw message as a toast.
            ToastUtil.showToast(activity, errMsg);
            showError();
        }
    }

    /**
     * Runs on the UI thread from onPayResultCallback and closes the progress dialog that purchase
     * opened.
     */
    private void onPayResult(boolean isSuccess, String errorCode, String errorMsg, boolean isCache) {
        dismissProgressDialog();
        if (isSuccess) {
            loadBalance();

            // A cached result only refreshes the balance and keeps this page open; a fresh one
            // opens the success page and closes this one.
            if(!isCache) {
                GPBuySuccessActivity.start(activity);
                finish();
            }
        } else {
            //不提示的情况下
            if (errorCode.equals(PayErrorCodes.errorCode11001)
                    || errorCode.equals(PayErrorCodes.errorCode11002)
                    || errorCode.equals(PayErrorCodes.errorCode11003)
                    || errorCode.equals(PayErrorCodes.errorCode11004)
                    || errorCode.equals(PayErrorCodes.errorCode11005)
                    || errorCode.equals(PayErrorCodes.errorCode11006)
                    || errorCode.equals(PayErrorCodes.errorCode11007)
                    || errorCode.equals(PayErrorCodes.errorCode11008)
                    || errorCode.equals(PayErrorCodes.errorCode11009)
                    || errorCode.equals(PayErrorCodes.errorCode11010)) {
                // Each code from 11001 to 11010 opens the fail page with the message and closes
                // this page.
                GPBuyFailActivity.start(activity, errorMsg);
                finish();
            } else if(errorCode.equals(PayErrorCodes.timeoutErrorCode)){
                // A timeout only shows a toast and leaves the page usable; every other code gets a
                // dialog.
                ToastUtil.showToast(activity, errorMsg);
            } else {
                showOkDialog(errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }
    }

    private void loadBalance() {
        // The text changes only when a credit item comes back, whatever the success flag says.
        showContent();

        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem creditItem) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditItem != null) {
                            // The int cast drops any fraction, so 12.7 stamps display as 12.
                            balanceText.setText(String.valueOf((int)creditItem.postStamp));
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证订单需要行动标签
     */
    private void loadOrderPreCheck(){
        // Needs the logged-in user id; with no login or an empty id no request is made and the
        // flags stay as they are.
        String syCode = "";
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if(loginItem != null) {
            syCode = loginItem.userId;
        }
        if(!TextUtils.isEmpty(syCode)) {
            RequestJniPayment.OrderPreCheck(syCode, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean isSuccess, int errCode, String errMsg, LSOrderPreCheckItem item) {
                    // Only a successful answer with an item changes the flags; a missing
                    // needAction keeps the previous needActionDate.
                    if (isSuccess) {
                        if(item != null) {
                            needOrderAction = item.isOrderNeedAction;
                            needPhoneVerify = item.isOrderNeedPhoneVerify;
                            LSNeedActionItem needActionItem = item.needAction;
                            if (needActionItem != null) {
                                needActionDate = needActionItem.needActionDate;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 手机号列表
     */
    private void loadPhoneList() {
        // Failures or an empty list leave mobilePhone as it was.
        LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
            @Override
            public void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] phoneItems) {
                if(isSuccess) {
                    if (phoneItems != null && phoneItems.length > 0) {
                        for(int i = 0; i<phoneItems.length; i++){
                            if(phoneItems[i].phoneType == LSPhoneType.mobile){
                                mobilePhone = phoneItems[i];
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBuyItemSelected(LSProductItem item) {
        // Gates run in order: digest, then phone verification, then purchase. The digest gate
        // needs both the flag and non-empty digest text, so a flag without text skips to the phone
        // check.
        if(needOrderAction && needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){
            //弹框
            showDigest(item);
        } else if(needPhoneVerify){
            //弹框
            showPhoneVerify(item);
        } else {
            purchase(item.productId);
        }
    }

    private void showDigest(final LSProductItem item){
        if(needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)) {
            // Title and text are set only when the dialog is first built.
            if(digestDialog == null){
                digestDialog = new NeedActionDialog(this);
                digestDialog.setContent(needActionDate.digestContent);
                digestDialog.setTitle(needActionDate.digestTitle);
            }
            // Set on every show, so continuing buys the product just tapped.
            digestDialog.setContinueListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag makes later taps skip the digest until a new pre-check
                    // sets it again.
                    needOrderAction = false;
                    //next
                    if (needPhoneVerify) {
                        showPhoneVerify(item);
                    } else {
                        purchase(item.productId);
                    }
                }
            });
            digestDialog.show();
        }
    }

    private void showPhoneVerify(final LSProductItem item) {
        if(phoneVerifyDialog == null) {
            phoneVerifyDialog = new PhoneVerifyDialog(this);
            // Phone details are applied only when the dialog is first built, and only if a mobile
            // number had arrived by then.
            if(mobilePhone != null && !TextUtils.isEmpty(mobilePhone.phone)) {
                phoneVerifyDialog.setPhoneInfo(mobilePhone.phoneCC, mobilePhone.phone, mobilePhone.isVerified);
            }
        }
        // Set on every show, so a verification buys the product just tapped.
        phoneVerifyDialog.setListener(new PhoneVerifyDialog.PhoneVerifyListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    // Only a positive result clears the flag and buys; a negative one keeps the
                    // flag, so the next tap asks again.
                    needPhoneVerify = false;
                    purchase(item.productId);
                }
            }
        });
        phoneVerifyDialog.show();
    }

    private void purchase(String productId) {
        showProgressDialog("");
        // Rows come only from products that had SKU details, and attachSkuDetails stored each of
        // those in the map, so a tapped row's id finds its entry.
        billingManager.startBuyProduct(skuDetailsMap.get(productId));
    }

    @Override
    public void onPayResultCallback(final boolean isSuccess, final String errorCode, final String errorMsg, final boolean isCache) {
        // Moved to the UI thread because onPayResult touches views, dialogs and activity
        // navigation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPayResult(isSuccess, errorCode, errorMsg, isCache);
            }
        });
    }

}
