/*
 * Shows the user's credit balance and a list of credit products priced through Google Play
 * billing, and starts a purchase when a product is tapped. onCreate builds the views and the
 * payment manager, fetches the balance, and posts a delayed UI message whose handler asks the
 * server for the product list. The product ids are then queried from Play, and the reply comes
 * back through SkuDetailsCallback and SkuDetailsRunnable into mergeSkuDetails and
 * onProductsLoaded. After a successful load, a server pre-check and the phone list fill the flags
 * and fields that decide what a tap does: show a digest dialog, show a phone-verify dialog, or go
 * straight to startPurchase. Pay results arrive through onPayResultCallback and are handled on the
 * UI thread by handlePayResult.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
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
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumMemberShipCallback;
import com.quatelin.livemodule.httprequest.OnOrderPreCheckCallback;
import com.quatelin.livemodule.httprequest.RequestJniPayment;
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
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPBuyCreditActivity extends BaseFragmentActivity implements OnBuyItemListener, OnCreditsPayEventListener {
    //主UI
    private ImageView backImage;
    private View bodyLayout;
    private TextView balanceText;
    private RecyclerView creditListView;
    private TextView tipsText;
    //错误页
    private View errorLayout;
    private Button retryButton;

    /**
     * The what code of the delayed UI message that handleUiMessage turns into a call to
     * loadPremiumMembership.
     */
    private final int loadProductsWhat = 1;

    /**
     * The adapter is built on this same list object, and onProductsLoaded clears and refills it in
     * place, so the field must not be assigned a new list after initViews.
     */
    private List<LSProductItem> productList;
    private GPBuyListAdapter creditListAdapter;

    private CreditsGooglePayManager paymentManager;
    /**
     * Filled by mergeSkuDetails and read by startPurchase. This class only adds entries and never
     * removes them, so SKUs from an earlier load stay in the map.
     */
    private Map<String, SkuDetails> skuDetailsMap; //google sku productId映射Map

    /**
     * Both flags start false and are only set when the pre-check replies, so a tap before that
     * reply goes straight to purchase. Each flag is cleared once the user passes its dialog.
     */
    private boolean orderNeedAction = false;
    private boolean orderNeedPhoneVerify = false;
    private LSNeedActionDateItem needActionDate = null;

    private NeedActionDialog digestDialog;
    private PhoneVerifyDialog phoneVerifyDialog;
    /**
     * The first phone of mobile type returned by loadPhoneList. It stays null if there is none or
     * the request has not answered yet.
     */
    private LSPhoneItem mobilePhone;

    /**
     * 检查是否拦截购买
     */
    private void checkOrderPreCheck(){
        // Without a logged-in user id the pre-check is skipped, and the flags and needActionDate
        // keep their current values.
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        String userId = loginItem != null ? loginItem.userId : "";
        if(!TextUtils.isEmpty(userId)) {
            RequestJniPayment.OrderPreCheck(userId, new OnOrderPreCheckCallback() {
                @Override
                public void onOrderPreCheck(boolean isSuccess, int errCode, String errMsg, LSOrderPreCheckItem orderPreCheckItem) {
                    // A failed check or a null item changes nothing. Purchases then proceed
                    // without the digest or phone step unless an earlier check set the flags.
                    if(isSuccess && null != orderPreCheckItem){
                        orderNeedAction = orderPreCheckItem.isOrderNeedAction;
                        orderNeedPhoneVerify = orderPreCheckItem.isOrderNeedPhoneVerify;
                        LSNeedActionItem needActionItem = orderPreCheckItem.needAction;
                        if(null != needActionItem){
                            needActionDate = needActionItem.needActionDate;
                        }
                    }
                }
            });
        }
    }

    /**
     * Collects the server's product ids and asks Play for their details; a missing list sends an
     * empty query. The callback keeps productListInfo so that Play prices can later be merged into
     * that same object.
     */
    private void querySkuDetails(LSProductListInfoItem productListInfo) {
        List<String> skuIdList = new ArrayList<>();
        if (productListInfo != null && productListInfo.creditProductList != null) {
            for (LSProductItem item : productListInfo.creditProductList) {
                skuIdList.add(item.productId);
            }
        }

        SkuDetailsCallback skuDetailsCallback = new SkuDetailsCallback(this, productListInfo);
        paymentManager.queryProductDetails(skuIdList, skuDetailsCallback);
    }

    private void loadPremiumMembership(){
        // The progress dialog opened here is dismissed by onProductsLoaded, which runs either
        // after the Play reply or right away on a server failure.
        showProgressDialog("Loading...");
        LiveDomainRequestOperator.getInstance().GetPremiumMemberShip(new OnGetPremiumMemberShipCallback() {

            @Override
            public void OnGetPremiumMemberShip(final boolean isSuccess, final int errCode, final String errMsg, final LSProductListInfoItem product) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success only the SKU query starts here; the list is filled and shown
                        // later, when the Play reply reaches onProductsLoaded.
                        if (isSuccess) {
                            querySkuDetails(product);
                            tipsText.setText(Html.fromHtml(product.desc));
                        } else{
                            onProductsLoaded(false, errCode, errMsg, product);
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载电话信息
     */
    private void loadPhoneList(){
        // Only the first phone whose type is mobile is kept. On failure, or if there is no mobile
        // entry, mobilePhone keeps its previous value.
        LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
            @Override
            public void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] phones) {
                if(isSuccess && phones != null && phones.length > 0){
                    for(int i = 0; i < phones.length; i++){
                        if(phones[i].phoneType == LSPhoneType.mobile){
                            mobilePhone = phones[i];
                            break;
                        }
                    }
                }
            }
        });
    }

    private void showContent(){
        bodyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * google payment
     */
    private void initPaymentManager(){
        // The listener is registered before init, so any pay event the manager raises from then on
        // reaches onPayResultCallback.
        paymentManager = new CreditsGooglePayManager(this);
        paymentManager.setPayEventListener(this);
        paymentManager.init();

        // Created before products load because mergeSkuDetails writes into it. The product request
        // itself is posted as a UI message one second later instead of being made here.
        skuDetailsMap = new HashMap<>();

        //credit balance
        loadAccountBalance();
        //credit product list
        postEmptyUiMessageDelayed(loadProductsWhat, 1000);
    }

    private void initViews(){
        this.setStatusBarColor(R.color.transparent_full);

        //设置toolbar marginTop
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            // On versions above JELLY_BEAN_MR2, the title is moved down by the status bar height
            // so it sits below the transparent status bar set just above.
            View titleLayout = findViewById(R.id.cl_title);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        backImage = findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPBuyCreditActivity.this.finish();
            }
        });

        bodyLayout = findViewById(R.id.ll_body);
        errorLayout = findViewById(R.id.ll_error);

        balanceText = findViewById(R.id.tv_balance);
        creditListView = findViewById(R.id.rcv_buy_credits);
        tipsText = findViewById(R.id.tv_tips);

        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only the product list; the balance is not requested again.
                loadPremiumMembership();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        creditListView.setLayoutManager(manager);
        productList = new ArrayList<>();
        // The adapter shares productList, so onProductsLoaded can refresh the rows by changing the
        // list and calling notifyDataSetChanged.
        creditListAdapter = new GPBuyListAdapter(activity, productList);
        creditListAdapter.setOnBuyItemListener(this);
        creditListView.setAdapter(creditListAdapter);
    }

    /**
     * 显示页面
     * @param context
     */
    public static void start(Context context){
        Intent intent = new Intent(context, GPBuyCreditActivity.class);
        context.startActivity(intent);
    }


    /**
     * Keeps only the products whose id Play returned, sets each kept product's price to Play's
     * formatted price and its type to Credit, and replaces creditProductList with that filtered
     * array. Example: server ids A, B and C with Play details for A and C leave the array as [A,
     * C]. A null or empty Play list leaves an empty array. Every returned SKU is also added to
     * skuDetailsMap for startPurchase.
     */
    void mergeSkuDetails(LSProductListInfoItem productListInfo, List<SkuDetails> skuDetailsList) {
        List<LSProductItem> creditProductList = new ArrayList<>();

        if (productListInfo != null
                && productListInfo.creditProductList != null
                && skuDetailsList != null
                && skuDetailsList.size() > 0) {

            // This local map holds only the current reply, so matching is not affected by SKUs
            // kept from earlier loads.
            Map<String, SkuDetails> skuDetailsMapTmp = new HashMap<>();
            for (SkuDetails item : skuDetailsList) {
                skuDetailsMapTmp.put(item.getSku(), item);
                skuDetailsMap.put(item.getSku(), item);
            }

            for(LSProductItem productItem: productListInfo.creditProductList){
                if (skuDetailsMapTmp.containsKey(productItem.productId)) {
                    productItem.productPrice = skuDetailsMapTmp.get(productItem.productId).getPrice();//sku price from google
                    productItem.type = LSProductItem.Type.Credit;
                    creditProductList.add(productItem);
                }
            }
        }
        productListInfo.creditProductList = creditProductList.toArray(new LSProductItem[creditProductList.size()]);
    }

    /**
     * Runs on the UI thread, either from SkuDetailsRunnable with the merged list or from
     * loadPremiumMembership with a server failure.
     */
    void onProductsLoaded(boolean isSuccess, int errNo, String errMsg, LSProductListInfoItem productListInfo){
        dismissProgressDialog();
        if(isSuccess){
            // Refilled in place because the adapter holds this same list object.
            productList.clear();
            if(productListInfo.creditProductList != null){
                productList.addAll(Arrays.asList(productListInfo.creditProductList));
            }
            creditListAdapter.notifyDataSetChanged();
            //check order pre check
            checkOrderPreCheck();
            //check phone verify
            loadPhoneList();

            // The pre-check and phone list are requested only after a successful load, so the tap
            // rules reflect the account at that moment.
            showContent();
        }else{
            // Play billing codes 2 and 3 show a dialog; any other code, server codes included,
            // shows errMsg in a toast. Both paths switch to the error page, whose retry button
            // reloads the products.
            if (errNo == 2 /*SERVICE_UNAVAILABLE*/
                    || errNo == 3/*BILLING_UNAVAILABLE*/) {
                showOkDialog(getResources().getString(R.string.gp_buy_service_unavailable_tips), new DialogInterface.OnClickListener() {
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

    /**
     * Results with isRestore set only refresh the balance on success. They never change screens or
     * show errors.
     */
    private void handlePayResult(boolean isSuccess, final String errorCode, final String errorMsg, boolean isRestore) {
        dismissProgressDialog();
        if(isSuccess){
            loadAccountBalance();
            // A new purchase opens the success page and closes this screen.
            if (!isRestore){
                GPBuySuccessActivity.start(activity);
                finish();
            }
        }else{
            if(!isRestore){
                // The listed PayErrorCodes values open the fail page with errorMsg and close this
                // screen. The timeout code only shows a toast, which leaves the user on the list.
                // Any other code shows errorMsg in a dialog.
                if(errorCode.equals(PayErrorCodes.errorCode11001 )
                        || errorCode.equals(PayErrorCodes.errorCode11002)
                        || errorCode.equals(PayErrorCodes.errorCode11003)
                        || errorCode.equals(PayErrorCodes.errorCode11004)
                        || errorCode.equals(PayErrorCodes.errorCode11005)
                        || errorCode.equals(PayErrorCodes.errorCode11006)
                        || errorCode.equals(PayErrorCodes.errorCode11007)
                        || errorCode.equals(PayErrorCodes.errorCode11008)
                        || errorCode.equals(PayErrorCodes.errorCode11009)
                        || errorCode.equals(PayErrorCodes.errorCode11010)){
                    GPBuyFailActivity.start(activity, errorMsg);
                    finish();
                }else if (errorCode.equals(PayErrorCodes.timeoutErrorCode)){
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
    }

    private void loadAccountBalance(){
        // Also switches to the content view, so a balance refresh after a pay result hides the
        // error page.
        showContent();
        //credit balance
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem balance) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text changes only when a balance object arrives; if the request
                        // fails, the old text stays.
                        if(null != balance){
                            balanceText.setText(ApplicationSettingUtil.formatCoinValue(balance.balance));
                        }
                    }
                });
            }
        });
    }

    private void showError(){
        bodyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示digest对话框
     * @param productItem
     */
    private void showDigestDialog(final LSProductItem productItem){
        // The dialog is built once, taking the digest content and title from the first show. Later
        // changes to needActionDate do not update it.
        if(null != needActionDate && !TextUtils.isEmpty(needActionDate.digestContent)) {
            if(digestDialog == null){
                digestDialog = new NeedActionDialog(this);
                digestDialog.setContent(needActionDate.digestContent);
                digestDialog.setTitle(needActionDate.digestTitle);
            }
            // Set on every show, so continuing buys the product just tapped.
            digestDialog.setContinueListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Cleared so later taps in this screen skip the digest. Phone verification
                    // still runs if it is required.
                    orderNeedAction = false;
                    //是否需要校验手机
                    if(orderNeedPhoneVerify){
                        showPhoneVerifyDialog(productItem);
                    }else{
                        //start buy
                        startPurchase(productItem.productId);
                    }
                }
            });

            digestDialog.show();
        }
    }

    /**
     * 显示电话验证
     */
    private void showPhoneVerifyDialog(final LSProductItem productItem){
        //创建
        if(phoneVerifyDialog == null){
            // Phone info is filled in only when the dialog is first created, from mobilePhone as
            // it is at that moment. If loadPhoneList has not answered yet, the dialog gets no
            // number.
            phoneVerifyDialog = new PhoneVerifyDialog(GPBuyCreditActivity.this);
            //设置手机信息
            if(mobilePhone != null && !TextUtils.isEmpty(mobilePhone.phone)){
                phoneVerifyDialog.setPhoneInfo(mobilePhone.phoneCC, mobilePhone.phone, mobilePhone.isVerified);
            }
        }
        // Set on every show, so a verification buys the product just tapped.
        phoneVerifyDialog.setListener(new PhoneVerifyDialog.PhoneVerifyListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if(isSuccess){
                    // Cleared so later taps in this screen buy without verifying again. A failed
                    // result starts no purchase.
                    orderNeedPhoneVerify = false;
                    startPurchase(productItem.productId);
                }
            }
        });
        phoneVerifyDialog.show();
    }

    /**
     * start purchase
     * @param productId
     */
    private void startPurchase(String productId){
        // The progress dialog stays up until handlePayResult dismisses it.
        showProgressDialog("");
        // Every listed product came through mergeSkuDetails, which put its SKU in this map, so the
        // lookup finds details for any tapped row.
        SkuDetails skuDetails = skuDetailsMap.get(productId);
        paymentManager.startBuyProduct(skuDetails);
    }

    /***OnBuyItemListener***/
    @Override
    public void onBuyItemSelected(LSProductItem productItem) {
        //判断手机、digest验证
        if(orderNeedAction && null != needActionDate && !TextUtils.isEmpty(needActionDate.digestContent)){
            //显示digest
            showDigestDialog(productItem);
        }else {
            //判断是否需要校验手机
            if(orderNeedPhoneVerify){
                // A digest is shown first only when it is flagged and has content, and its
                // continue button then leads on to phone verification. Here no digest is due, so
                // verification is shown if it is required; otherwise the purchase starts.
                showPhoneVerifyDialog(productItem);
            }else {
                //start buy
                startPurchase(productItem.productId);
            }
        }
    }

    /**OnCreditsPayEventListener***/
    @Override
    public void onPayResultCallback(final boolean isSuccess, final String errorCode, final String errorMsg, final boolean isRestore) {
        // Pay events may arrive off the main thread, so handling moves to the UI thread before it
        // touches views, dialogs or navigation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlePayResult(isSuccess, errorCode, errorMsg, isRestore);
            }
        });

    }


    /***BaseFragmentActivity**/
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Reached one second after initPaymentManager posts this message, and it starts the
        // product load.
        if(msg.what == loadProductsWhat){
            loadPremiumMembership();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpbuy_credit);
        // initViews must run before initPaymentManager, because the balance callback and the
        // product load write to the views and the adapter set up there.
        initViews();
        initPaymentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImmersionBar.with(this).destroy();

        // Open dialogs are dismissed so they do not outlive the activity's window.
        if(digestDialog != null){
            digestDialog.dismiss();
        }

        if(phoneVerifyDialog != null){
            phoneVerifyDialog.dismiss();
        }

        // The null check covers an activity destroyed before initPaymentManager ran.
        if(paymentManager != null){
            paymentManager.unInit();
        }
    }
}
