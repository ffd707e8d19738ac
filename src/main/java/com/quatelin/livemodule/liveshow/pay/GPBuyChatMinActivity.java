/*
 * Lets the user buy chat-minute products through Google Play. On create it copies cookies into the
 * web view, fetches the balance and posts a delayed UI message that requests the product list from
 * the server. The chat-minute product ids are then queried from the billing manager, and its reply
 * returns through SkuDetailsListener and BillingResultTask to bindSkuDetails and showProducts.
 * After a successful load an order pre-check and a phone list request set the flags and data that
 * decide, on each tap, whether a digest dialog or phone verification comes before the purchase.
 * Pay results arrive through onPayResultCallback and are handled on the UI thread.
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

/***
 * google购买Activity页面
 */
public class GPBuyChatMinActivity extends BaseFragmentActivity implements OnBuyItemListener, OnCreditsPayEventListener {
    /**
     * UI message code that handleUiMessage maps to loadPremiumProducts; initData posts it with a
     * one-second delay for the first load.
     */
    private final int reloadWhat = 1;

    /**
     * 页面控件
     */
    private View bodyLayout;
    private View bottomLayout;
    private View errorLayout;

    private TextView balanceText;
    private RecyclerView recyclerView;

    private Button retryButton;
    private TextView buyCreditsText;

    private GPBuyListAdapter productAdapter;
    private CreditsGooglePayManager billingManager;

    /**
     * 服务器返回的product数据
     */
    private List<LSProductItem> productList;
    /**
     * Store details keyed by SKU id, filled by bindSkuDetails and read by purchase; entries build
     * up across reloads, and a later reply for the same id overwrites the earlier one.
     */
    private Map<String, SkuDetails> skuDetailsMap;

    /**
     * First phone of mobile type from loadPhoneList, used to prefill the verification dialog;
     * stays null if none is found or the request fails.
     */
    private LSPhoneItem phoneItem;

    /**
     * 二次开户相关
     */
    private boolean needOrderAction = false;
    /**
     * Set by the pre-check reply and cleared after a successful verification, so later taps go
     * straight to purchase.
     */
    private boolean needPhoneVerify = false;
    /**
     * Digest title and content from the pre-check; the digest dialog is shown only when this has
     * non-empty content.
     */
    private LSNeedActionDateItem needActionDate = null;
    /**
     * Created on first use and reused; its title and content are set only when it is created.
     */
    private NeedActionDialog digestDialog;
    private PhoneVerifyDialog phoneVerifyDialog;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * Shows the chat-minute tips HTML; initData adds the native request layer's cookies to it
     * before any page loads.
     */
    private WebViewPage webView;

    public GPBuyChatMinActivity() {
    }

    /**
     * 预下单校验
     */
    private void checkOrderPreCheck(){
        // Skipped when nobody is logged in. On success the reply overwrites both flags, and the
        // digest data when present; on failure the flags keep their values, false by default.
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        String userId = loginItem != null ? loginItem.userId : "";
        if(!TextUtils.isEmpty(userId)){
            RequestJniPayment.OrderPreCheck(userId, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean isSuccess, int errCode, String errMsg, LSOrderPreCheckItem item) {
                    if (isSuccess && item != null) {
                        needOrderAction = item.isOrderNeedAction;
                        needPhoneVerify = item.isOrderNeedPhoneVerify;
                        LSNeedActionItem actionItem = item.needAction;
                        if (actionItem != null) {
                            needActionDate = actionItem.needActionDate;
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpbuy_chat_min);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        setStatusBarDarkColor(R.color.transparent_full);

        // Above API 18 the title's top margin is set to the status bar height so it clears the
        // transparent status bar.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //adjust title top margin
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.cl_title).getLayoutParams();
            titleLayoutParams.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        backButton = findViewById(R.id.img_back);

        bodyLayout = findViewById(R.id.ll_body);
        bottomLayout = findViewById(R.id.ll_bottom);
        errorLayout = findViewById(R.id.ll_error);

        balanceText = findViewById(R.id.tv_balance);
        buyCreditsText = findViewById(R.id.tv_buy_credits);
        TextViewUtil.formatUnderLineText(buyCreditsText, getString(R.string.live_gp_to_buy_credit));
        recyclerView = findViewById(R.id.rcv_buy_stamps);
        retryButton = findViewById(R.id.btn_retry);
        webView = findViewById(R.id.webView);

        //init recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //init products list
        productList = new ArrayList<>();
        // The adapter holds this same list instance, so showProducts changes it in place and calls
        // notifyDataSetChanged instead of replacing it.
        productAdapter = new GPBuyListAdapter(activity, productList);
        productAdapter.setOnBuyItemListener(this);
        recyclerView.setAdapter(productAdapter);
    }

    private void initData() {
        //billing manager
        billingManager = new CreditsGooglePayManager(this);
        // Pay results from the manager come back through onPayResultCallback on this activity.
        billingManager.setPayEventListener(this);
        billingManager.init();
        // Created here so bindSkuDetails and purchase always find a map, even before the first
        // store reply.
        skuDetailsMap = new HashMap<>();

        //cookie
        CookiesItem[] cookies = RequestJni.GetCookiesItem();
        if(cookies != null && cookies.length > 0){
            for(CookiesItem cookie : cookies){
                if(cookie != null){
                    // Builds the header form name=value; for example, cName sid and value 42 give
                    // sid=42. Entries that are null are skipped.
                    String cookieValue = cookie.cName + "=" + cookie.value;
                    webView.addCookie(cookie.domain, cookieValue);
                }
            }
        }

        //刷新balance
        refreshBalance();

        //download product list
        postEmptyUiMessageDelayed(reloadWhat, 1000);
    }

    private void bindListeners() {
        buyCreditsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the credits purchase screen without finishing this one.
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
                // Retry reloads the product list at once, without the one-second delay used at
                // start-up.
                loadPremiumProducts();
            }
        });
    }

    private void showContent(){
        bodyLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the body and bottom bar behind the error layout; showContent reverses this, through
     * refreshBalance or a successful showProducts.
     */
    private void showError(){
        bodyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void refreshBalance(){
        // Showing content first also clears any error layout left by a failed load, for example
        // when this runs after a payment.
        showContent();

        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem balanceItem) {
                // The reply is posted to the UI thread, and the text changes only when an item
                // came back, so a failed call leaves the old value shown; a chatMin of 35 is shown
                // as 35.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (balanceItem != null) {
                            balanceText.setText(String.valueOf(balanceItem.chatMin));
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载购买列表
     */
    private void loadPremiumProducts(){
        // The progress dialog stays up until showProducts dismisses it, either after the store
        // reply or straight away on a server failure.
        showProgressDialog("Loading...");
        LiveDomainRequestOperator.getInstance().GetPremiumMemberShip(new OnGetPremiumMemberShipCallback() {
            @Override
            public void OnGetPremiumMemberShip(final boolean isSuccess, final int errCode, final String errMsg,
                                               final LSProductListInfoItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the store query starts and the tips HTML loads without
                        // waiting for prices; on failure the store query is skipped and the server
                        // error goes straight to showProducts.
                        if(isSuccess) {
                            loadChatMinProducts(item);
                            webView.loadData(item.products_chatMin_tips);
                        } else {
                            showProducts(isSuccess, errCode, errMsg, item);
                        }
                    }
                });
            }
        });
    }

    /**
     *加载ChatMin产品信息
     */
    private void loadChatMinProducts(final LSProductListInfoItem item){
        // Ids are collected in server order; with no item or no chat-minute list the store is
        // queried with an empty list. The listener keeps the item so the reply can rewrite its
        // product list.
        List<String> productIdList = new ArrayList<>();
        if(item != null && item.chatMinProductList != null){
            for(LSProductItem productItem : item.chatMinProductList){
                productIdList.add(productItem.productId);
            }
        }

        billingManager.queryProductDetails(productIdList, new SkuDetailsListener(this, item));
    }

    //获取手机号
    private void loadPhoneList(){
        // Keeps the first phone of mobile type and ignores other types; if none matches or the
        // call fails, phoneItem keeps its earlier value.
        LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
            @Override
            public void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] listPhoneItem) {
                if (isSuccess && listPhoneItem != null && listPhoneItem.length > 0) {
                    for (int i = 0; i < listPhoneItem.length; i++) {
                        if (listPhoneItem[i].phoneType == LSPhoneType.mobile) {
                            phoneItem = listPhoneItem[i];
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Filters the server list down to products the store returned details for, keeping server
     * order, and gives each the store's formatted price and the ChatMin type. A local map matches
     * this reply, while the same entries also go into the activity map that purchase reads. For
     * example, server ids a, b and c with store details for a and c leave the item holding a and
     * c. With no store details or no server list the item's list becomes empty.
     */
    final void bindSkuDetails(LSProductListInfoItem item, List<SkuDetails> skuDetailsList) {
        List<LSProductItem> skbProductItems = new ArrayList<LSProductItem>();
        if (item != null && item.chatMinProductList != null && skuDetailsList != null && skuDetailsList.size() > 0) {
            Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
            for (SkuDetails skuDetails : skuDetailsList) {
                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                this.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }

            for (LSProductItem productItem : item.chatMinProductList) {
                if (skuDetailsMap.containsKey(productItem.productId)) {
                    productItem.productPrice = skuDetailsMap.get(productItem.productId).getPrice();
                    productItem.type = LSProductItem.Type.ChatMin;
                    skbProductItems.add(productItem);
                }
            }
        }

        // Replaces the item's array, so showProducts sees only the products that have a price.
        LSProductItem[] skbProductArray = new LSProductItem[skbProductItems.size()];
        item.chatMinProductList = skbProductItems.toArray(skbProductArray);
    }

    final void showProducts(boolean isSuccess, int errorCode, String errorMsg, LSProductListInfoItem item) {
        // The progress dialog is dismissed first on every path, success or failure.
        dismissProgressDialog();

        if (isSuccess) {
            productList.clear();
            if (item.chatMinProductList != null) {
                productList.addAll(Arrays.asList(item.chatMinProductList));
            }
            productAdapter.notifyDataSetChanged();

            // These run after every successful load, retries included. Until the pre-check reply
            // arrives both flags are false, so a tap in that window buys directly.
            checkOrderPreCheck();
            loadPhoneList();
            showContent();
        } else {
            // Codes 2 and 3 get the service-unavailable tips dialog; any other failure shows its
            // message as a toast. Both paths end on the error layout.
            if (errorCode == 2 || errorCode == 3) {
                showOkDialog(getResources().getString(R.string.gp_buy_service_unavailable_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing ...
                    }
                });
                showError();
            } else {
                ToastUtil.showToast(activity, errorMsg);
                showError();
            }
        }
    }

    private void showDigestDialog(final LSProductItem productItem) {
        // Does nothing unless digest content exists. Continue clears needOrderAction so later taps
        // skip the digest, then goes on to phone verification if it is still required, otherwise
        // to purchase.
        if (needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)) {
            if (digestDialog == null) {
                digestDialog = new NeedActionDialog(this);
                digestDialog.setContent(needActionDate.digestContent);
                digestDialog.setTitle(needActionDate.digestTitle);
            }
            // Set on every show, so continuing buys the product just tapped.
            digestDialog.setContinueListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    needOrderAction = false;
                    if (needPhoneVerify) {
                        showPhoneVerify(productItem);
                    } else {
                        purchase(productItem.productId);
                    }
                }
            });
            digestDialog.show();
        }
    }

    private void showPhoneVerify(final LSProductItem productItem) {
        // Phone info is applied only when the dialog is first created, and only if a mobile number
        // with text is known by then.
        if (phoneVerifyDialog == null) {
            phoneVerifyDialog = new PhoneVerifyDialog(this);
            if (phoneItem != null && !TextUtils.isEmpty(phoneItem.phone)) {
                phoneVerifyDialog.setPhoneInfo(phoneItem.phoneCC, phoneItem.phone, phoneItem.isVerified);
            }
        }
        // Set on every show, so a verification buys the product just tapped.
        phoneVerifyDialog.setListener(new PhoneVerifyDialog.PhoneVerifyListener() {
            @Override
            public void onResult(boolean success) {
                // A failed verification leaves needPhoneVerify set and buys nothing.
                if (success) {
                    needPhoneVerify = false;
                    purchase(productItem.productId);
                }
            }
        });
        phoneVerifyDialog.show();
    }

    private void purchase(String productId) {
        // Starts the billing flow with the store details saved by bindSkuDetails for this id;
        // onPayResult dismisses the progress dialog.
        showProgressDialog("");
        billingManager.startBuyProduct(skuDetailsMap.get(productId));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, GPBuyChatMinActivity.class));
    }

    /**
     * Decides the steps before buying: the digest dialog when an order action is pending and
     * digest text exists, then phone verification if it is still needed, otherwise a direct
     * purchase. For example, with both flags true and digest text present, a tap gives digest,
     * then verification, then purchase.
     */
    @Override
    public void onBuyItemSelected(final LSProductItem productItem) {
        //二次开户检查
        if(needOrderAction && needActionDate != null && !TextUtils.isEmpty(needActionDate.digestContent)){//二次开户条款展示
            showDigestDialog(productItem);
        }else{
            //安检是否进行手机校验
            if(needPhoneVerify){//手机校验
                showPhoneVerify(productItem);
            }else{//直接购买
                purchase(productItem.productId);
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Only reloadWhat is handled here; the base class sees every message first.
        switch (msg.what){
            case reloadWhat:{
                loadPremiumProducts();
                break;
            }
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog that may still be showing and releases the billing manager; the
        // null checks cover dialogs never created and a manager not yet set up.
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (digestDialog != null) {
            digestDialog.dismiss();
        }
        if (phoneVerifyDialog != null) {
            phoneVerifyDialog.dismiss();
        }
        if (billingManager != null) {
            billingManager.unInit();
        }
    }


    @Override
    public void onPayResultCallback(final boolean isSuccess, final String errorCode,
                                    final String errorMsg, final boolean cache) {
        // The result is handled on the UI thread because it changes dialogs and views and starts
        // or finishes activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPayResult(isSuccess, errorCode, errorMsg, cache);
            }
        });
    }

    /**
     * On success the balance is refreshed; when cache is false a success screen opens and this one
     * finishes, while a cached result only updates the balance. On failure, the ten codes
     * errorCode11001 through errorCode11010 open the failure screen with the message and finish,
     * the timeout code only shows a toast, and any other code shows an OK dialog and stays on this
     * screen.
     */
    private void onPayResult(final boolean isSuccess, final String errorCode, final String errorMsg, boolean cache) {
        dismissProgressDialog();

        if (isSuccess) {
            refreshBalance();

            if(!cache) {
                GPBuySuccessActivity.start(activity);
                finish();
            }
        } else {
            if (errorCode.equals(PayErrorCodes.errorCode11001) || errorCode.equals(PayErrorCodes.errorCode11002)
                    || errorCode.equals(PayErrorCodes.errorCode11003) || errorCode.equals(PayErrorCodes.errorCode11004)
                    || errorCode.equals(PayErrorCodes.errorCode11005) ||  errorCode.equals(PayErrorCodes.errorCode11006)
                    || errorCode.equals(PayErrorCodes.errorCode11007) ||  errorCode.equals(PayErrorCodes.errorCode11008)
                    || errorCode.equals(PayErrorCodes.errorCode11009) ||  errorCode.equals(PayErrorCodes.errorCode11010)) {
                GPBuyFailActivity.start(activity, errorMsg);
                finish();
            } else if (errorCode.equals(PayErrorCodes.timeoutErrorCode)) {
                ToastUtil.showToast(activity, errorMsg);
            } else {
                showOkDialog(errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing right now.
                    }
                });
            }
        }
    }
}
