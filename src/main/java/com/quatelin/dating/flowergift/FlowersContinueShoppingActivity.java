/*
 * Shows the flower store list for one anchor, with the lady's photo, her name, a checkout button
 * and a cart badge in the title bar. onCreate reads the anchor id and an optional add-gift
 * response from the intent, then builds the title bar, the store fragment and the cart dialog
 * helper, and starts a lady-detail request. When a gift is tapped in the fragment, an add-to-cart
 * request is sent. Both request callbacks become handler messages processed in onHandleMessage: a
 * successful add plays a fly-to-cart animation, and a failed add is passed to the dialog helper.
 * Pressing back while the badge is nonzero asks the user to check out before leaving.
 */
package com.quatelin.dating.flowergift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.dialog.BaseGiftTipDialog;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.ShoppingCarAnimUtil;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.FlowerGiftItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.LadyCircleImageView;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class FlowersContinueShoppingActivity extends BaseActionBarFragmentActivity {

    /**
     * Message codes that route the two request callbacks into onHandleMessage; they must stay
     * distinct because the switch there picks the cast of the response body by this code.
     */
    private static final int MSG_LADY_DETAIL = 20;
    private static final int MSG_ADD_CART_GIFT = 21;

    /**
     * Intent extra keys written by startWithResponse and read back in readIntentExtras.
     */
    private static final String ANCHOR_ID_KEY = "anchorId";
    private static final String RESPONSE_BEAN_KEY = "responseBean";

    //data
    private String anchorId = "";
    /**
     * Add-gift result handed over by the caller; when null (the start() path) no result dialog is
     * shown on opening.
     */
    private FlowersAddGiftResponseBean addGiftResponse;

    //Fragment
    private FlowersStoreListQNFragment storeListFragment;

    //Cart
    private AddGiftResultDialogs cartController;
    /**
     * Bound to the whole custom title view; its number mirrors the fragment's cart count and
     * decides in onBackPressed whether leaving is interrupted.
     */
    private Badge cartBadge;

    //Lady info
    private LadyCircleImageView ladyPhoto;
    private TextView nameView;
    private Button checkoutButton;

    /**
     * Filled only from a lady-detail response with a body and passed on to checkout; they stay
     * empty strings otherwise.
     */
    private String ladyName = "";
    private String ladyPhotoUrl = "";

    private BaseGiftTipDialog unfinishedOrderDialog;

    /**
     * Set when an add-to-cart request starts and cleared at animation end or on failure, so taps
     * in between are dropped; the clicked view and image URL are kept for the animation.
     */
    private boolean addingToCart;
    private View clickedGiftView;
    private String giftImageUrl;

    public static void start(Context context, String anchorId) {
        startWithResponse(context, anchorId, null);
    }

    /**
     * response may be null; it is stored as a Serializable extra.
     */
    public static void startWithResponse(Context context, String anchorId,
                                               FlowersAddGiftResponseBean response) {
        Intent intent = new Intent(context, FlowersContinueShoppingActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(RESPONSE_BEAN_KEY, response);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_fl_content_normal);
        readIntentExtras();
        initTitleBar();
        initStoreFragment();
        // Runs before initCartController assigns cartController, which works only because the
        // dispatch is delayed.
        dispatchAddGiftResponse();
        initCartController();
    }

    private void readIntentExtras() {
        anchorId = getIntent().getStringExtra(ANCHOR_ID_KEY);
        addGiftResponse = (FlowersAddGiftResponseBean) getIntent().getSerializableExtra(RESPONSE_BEAN_KEY);
    }

    private void initTitleBar() {
        setupAppBar();
        // Inflated against the app bar for layout params but not attached; the following cast
        // throws ClassCastException unless those params are LinearLayout.LayoutParams.
        View titleView = LayoutInflater.from(activity).inflate(R.layout.layout_continue_shopping_title, getAppBar(), false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        getAppBar().setCustomTitle(titleView, layoutParams);

        ladyPhoto = (LadyCircleImageView) titleView.findViewById(R.id.img_lady_photo);
        nameView = (TextView) titleView.findViewById(R.id.tvName);

        checkoutButton = (Button) titleView.findViewById(R.id.btn_checkout);
        // The activity itself is the listener; onClick tells the buttons apart by view id.
        checkoutButton.setOnClickListener(this);

        cartBadge = new QBadgeView(activity).bindTarget(titleView);
        cartBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
        BadgeHelper.setBaseStyle(activity, cartBadge);
        cartBadge.setGravityOffset(15f, 2f, true);
    }

    private void initStoreFragment() {
        storeListFragment = new FlowersStoreListQNFragment();
        storeListFragment.setAnchorId(anchorId);
        storeListFragment.setListener(new FlowersStoreListQNFragment.OnFlowersStoreListener() {
            @Override
            public void onCartCountUpdated(int cartCount) {
                cartBadge.setBadgeNumber(cartCount);
            }

            @Override
            public void onGiftAddToCart(FlowerGiftItem gift, View view) {
                // Ignores further taps while an earlier add is still in flight or animating.
                if(addingToCart){
                    return;
                }
                // A null gift or view is dropped without setting the flag, so later taps still
                // work.
                if(gift != null && view != null){
                    addingToCart = true;
                    clickedGiftView = view;
                    giftImageUrl = gift.giftImg;
                    addCartGift(anchorId, gift.giftId);
                }
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_fl_content, storeListFragment)
                .commit();
    }

    private void dispatchAddGiftResponse() {
        if (addGiftResponse != null) {
            // The one-second delay lets onCreate finish, so cartController is no longer null when
            // this runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartController.handleAddGiftResponse(addGiftResponse);
                }
            }, 1000);
        }
    }

    private void initCartController() {
        cartController = new AddGiftResultDialogs(activity, anchorId, new AddGiftResultDialogs.OnDialogConfirmListener() {
            @Override
            public void onDialogConfirm() {
                if(storeListFragment != null){
                    storeListFragment.refreshData();
                }
            }
        });
        requestLadyDetail();
    }

    private void requestLadyDetail(){
        LadyManager.getInstance().getLadyDetail(anchorId, new LadyManager.LadyDetailCallback() {
            @Override
            public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail body) {
                // Wrapped in the same RequestBaseResponse shape as the add-to-cart result and sent
                // to the handler, so the views are updated from onHandleMessage rather than inside
                // the callback.
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, body);
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = MSG_LADY_DETAIL;
                handler.sendMessage(msg);
            }
        });
    }

    private void refreshCartController(){
        if(cartController != null) {
            cartController.showAddCartSuccessDialog();
        }
    }

    private void addCartGift(String anchorId, String giftId) {
        // Adds a quantity of 1 per tap.
        RequestOperator.getInstance().AddCartGift(anchorId, giftId, 1, new OnAddCartGiftCallback() {
            @Override
            public void onAddCartGift(boolean isSuccess, String errno, String errmsg, int unFinishedNum) {
                // unFinishedNum is boxed into body and cast back to Integer in the failure branch
                // of onHandleMessage.
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, unFinishedNum);
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = MSG_ADD_CART_GIFT;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message reaching this point is assumed to carry a RequestBaseResponse; a message
        // with another object here would fail the cast.
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_ADD_CART_GIFT:
                // On success the gift image flies from the tapped view to the checkout button at
                // the tapped view's size; the flag is released and the cart count reloaded only
                // when the animation ends, so the badge changes as the image lands.
                if(response.isSuccess){
                    ShoppingCarAnimUtil.Builder animBuilder = new ShoppingCarAnimUtil.Builder();
                    ShoppingCarAnimUtil mShoppingCarAnimUtil = animBuilder.with(this)
                            .startView(clickedGiftView)
                            .endView(checkoutButton)
                            .imageUrl(giftImageUrl)
                            .animWidth(clickedGiftView.getWidth())
                            .animHeight(clickedGiftView.getHeight())
                            .listener(new ShoppingCarAnimUtil.AnimListener() {
                                @Override
                                public void setAnimBegin(ShoppingCarAnimUtil shoppingCarAnimUtil) {}
                                @Override
                                public void setAnimEnd(ShoppingCarAnimUtil shoppingCarAnimUtil) {
                                    addingToCart = false;
                                    if (storeListFragment != null) {
                                        storeListFragment.loadCartCount();
                                    }
                                }
                            }).build();
                    mShoppingCarAnimUtil.startAnim();
                }else{
                    // On failure the flag is released at once and the error and unfinished count
                    // go to the dialog helper.
                    addingToCart = false;
                    cartController.handleAddGiftResult(response.isSuccess, response.errno, response.errmsg,
                            (Integer) response.body);
                }
                break;
            case MSG_LADY_DETAIL:
                LadyDetail item = (LadyDetail) response.body;
                // A failed request has no body, leaving the title unchanged and checkout receiving
                // empty name and photo.
                if(item != null){
                    ladyName = item.firstname;
                    ladyPhotoUrl = item.photoMinURL;

                    // The name is shortened with the StringUtil helper at length 10 before
                    // display.
                    nameView.setText(StringUtil.truncateSpecifiedLenString(ladyName, 10));
                    ladyPhoto.loadPhotoUrl(ladyPhotoUrl);
                }
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 20 is handled. A true "change_to_all_tab" extra
        // reloads the whole list; otherwise only the cart count is reloaded and the add-to-cart
        // success dialog is shown.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            boolean changeToAllTab = data != null && data.getBooleanExtra("change_to_all_tab", false);
            if (changeToAllTab) {
                if(storeListFragment != null){
                    storeListFragment.refreshData();
                }
            }else{
                if(storeListFragment != null) {
                    storeListFragment.loadCartCount();
                }
                refreshCartController();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any item counted in the badge blocks an immediate exit.
        if(cartBadge.getBadgeNumber() > 0){
            showUnfinishedOrderDialog();
        }else{
            super.onBackPressed();
        }
    }

    private void showUnfinishedOrderDialog() {
        // Built once and reused on later back presses. The top button goes through the checkout
        // button's click, so it takes the same path as onClick; the bottom button closes the
        // screen.
        if(unfinishedOrderDialog == null){
            unfinishedOrderDialog = new BaseGiftTipDialog(activity){
                @Override
                public void onTopButtonClick() {
                    checkoutButton.performClick();
                }

                @Override
                public void onBottomButtonClick() {
                    finish();
                }
            };
            unfinishedOrderDialog.setTitle("You have unfinished order, settle now?");
            unfinishedOrderDialog.setTopButtonGreen();
            unfinishedOrderDialog.setTopButtonText(activity.getString(R.string.Checkout));
            unfinishedOrderDialog.showBottomButton(activity.getString(R.string.continue_to_exit));
        }
        unfinishedOrderDialog.show();
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if(itemId == R.id.common_button_back){
            onBackPressed();
        }else if(itemId == R.id.btn_checkout){
            CheckOutActivity.start(activity, anchorId, ladyName, ladyPhotoUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed and cleared so a late back press cannot reuse a dialog from a destroyed
        // activity.
        if(unfinishedOrderDialog != null) {
            unfinishedOrderDialog.destroy();
            unfinishedOrderDialog = null;
        }
    }
}
