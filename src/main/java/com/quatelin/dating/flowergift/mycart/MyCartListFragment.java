/*
 * Shows the user's gift cart as a pull-to-refresh list and sends cart actions to the server. Each
 * request (load list, change quantity, remove, check out) answers through a callback that wraps
 * the result in an HttpRespObject and posts it with sendUiMessage. handleUiMessage then updates
 * the list, shows a toast or opens another screen. A CartGiftSync shared with the adapter tracks a
 * pending quantity change and reports its outcome. onActivityCreated must run before any action or
 * message, because it creates syncState and the adapter.
 */
package com.quatelin.dating.flowergift.mycart;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowersContinueShoppingActivity;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.view.MyCartEmptyView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnCheckOutCartGiftCallback;
import com.quatelin.request.OnGetMyCartListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CheckOutItem;
import com.quatelin.request.item.CheckOutWomanInfoItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.MyCartItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCartListFragment extends BaseRecyclerViewFragment implements MyCartActionListener {

    /**
     * Message codes for handleUiMessage, each one more than the previous, giving 1 to 5.
     */
    private final static int MSG_GET_CART_LIST = 1;
    private final static int MSG_CHANGE_NUMBER_SUCCESS = MSG_GET_CART_LIST+1;
    private final static int MSG_CHANGE_NUMBER_FAILURE = MSG_CHANGE_NUMBER_SUCCESS + 1;
    private final static int MSG_REMOVE_GIFT = MSG_CHANGE_NUMBER_FAILURE+1;
    private final static int MSG_CHECK_OUT = MSG_REMOVE_GIFT+1;


    private String tag = "MyCartListFragment";

    private MyCartAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each list response.
     */
    private List<MyCartItem> cartItems = new ArrayList<>();

    /**
     * Created in onActivityCreated and passed to the adapter, so both work with the same pending
     * quantity change.
     */
    private CartGiftSync syncState;

    private CartCountListener cartCountListener;

    /**
     * Builds the empty-cart view, whose description has the link text made clickable; a tap opens
     * the flower store list.
     */
    private View createEmptyView(){
        String desStr = mContext.getResources().getString(R.string.my_cart_empty_des);
        SpannableString spannableString = new SpannableString(desStr);
        String str = mContext.getResources().getString(R.string.my_cart_empty_des_link);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                FlowersStoreListActivity.launch(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the current website's site color and underlined.
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        }, desStr.indexOf(str), desStr.indexOf(str) + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        MyCartEmptyView myCartEmptyView = new MyCartEmptyView(mContext);
        myCartEmptyView.setDesc(spannableString);
        myCartEmptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return myCartEmptyView;
    }

    //region Task
    private void loadCartList(final boolean bMore){
        // A full reload shows the loading state, while loading more leaves the current list on
        // screen.
        if(!bMore){
            showLoading();
        }
        // The result is wrapped with the item array as data and handed to handleUiMessage through
        // sendUiMessage; totalAmount is not kept.
        RequestOperator.getInstance().GetMyCartList(new OnGetMyCartListCallback() {
            @Override
            public void onGetMyCartList(boolean isSuccess, String errno, String errmsg, MyCartItem[] list, int totalAmount) {
                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, list);
                Message message = Message.obtain();
                message.what = MSG_GET_CART_LIST;
                message.obj = httpRespObject;
                sendUiMessage(message);
            }
        });
    }

    @Override
    public void onContinueShopping(MyCartItem cartItem) {
        if(cartItem != null){
            FlowersContinueShoppingActivity.start(mContext, cartItem.womanId);
        }
    }

    @Override
    public void changeGiftNumber(String anchorId, String giftId, int oldSum, int newSum) {
        // Marks the sync as Loading and records the old and new counts before the request, so they
        // stay readable until the response resets them.
        syncState.beginSync(anchorId,giftId,oldSum,newSum);
        RequestOperator.getInstance().ChangeCartGiftNumber(anchorId, giftId, newSum, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, null);
                Message message = Message.obtain();
                // The outcome selects the message code, so success and failure take separate
                // branches in handleUiMessage.
                message.what = isSuccess ? MSG_CHANGE_NUMBER_SUCCESS : MSG_CHANGE_NUMBER_FAILURE;
                message.obj = httpRespObject;
                sendUiMessage(message);
            }
        });
    }

    @Override
    public void removeGift(String anchorId, String giftId) {
        RequestOperator.getInstance().RemoveCartGift(anchorId, giftId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, null);
                Message message = Message.obtain();
                message.what = MSG_REMOVE_GIFT;
                message.obj = httpRespObject;
                sendUiMessage(message);
            }
        });
    }

    @Override
    public void checkOut(MyCartItem cartItem) {
        // cartItem must be non-null here, because womanId is read without a check, unlike in
        // onContinueShopping.
        RequestOperator.getInstance().CheckOutCartGift(cartItem.womanId, new OnCheckOutCartGiftCallback() {
            @Override
            public void onCheckOutCartGift(boolean isSuccess, String errno, String errmsg, CheckOutItem checkOutItem) {
                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, checkOutItem);
                Message message = Message.obtain();
                message.what = MSG_CHECK_OUT;
                message.obj = httpRespObject;
                sendUiMessage(message);
            }
        });
    }
    //endregion

    public void setCartCountListener(CartCountListener cartCountListener) {
        this.cartCountListener = cartCountListener;
    }

    @Override
    protected void handleUiMessage(@NonNull Message msg) {
        super.handleUiMessage(msg);
        // Responses that arrive after the fragment is detached are dropped.
        if(getActivity() == null){
            return;
        }
        // Every response first switches the screen back to the list; the branches below may then
        // replace it with the empty view or the error view.
        showList();
        HttpRespObject httpRespObj = (HttpRespObject) msg.obj;
        switch (msg.what){
            case MSG_GET_CART_LIST: {
                cartItems.clear();
                // A null data array leaves the list empty.
                if(httpRespObj.data != null) {
                    MyCartItem[] myCartItems = (MyCartItem[]) httpRespObj.data;
                    cartItems.addAll(Arrays.asList(myCartItems));
                }
                adapter.setData(cartItems);
                // Example: a success with 3 items reports 3 and shows the list. A success with 0
                // items reports 0 and shows the empty view. A failure reports 0 and shows the
                // error view.
                if (httpRespObj.isSuccess) {
                    if(cartCountListener != null){
                        cartCountListener.onCartCountChanged(cartItems != null ? cartItems.size() : 0);
                    }
                    if (adapter.getItemCount() == 0) {
                        showEmptyView(createEmptyView());
                    }
                } else {
                    if(cartCountListener != null){
                        cartCountListener.onCartCountChanged(0);
                    }
                    showErrorView();
                }

            } break;
            case MSG_CHANGE_NUMBER_FAILURE:{
                ToastUtil.showToast(mContext, httpRespObj.errMsg);
                // On failure the list is reloaded, so the shown quantity is replaced by the
                // server's value; the sync is then closed with false.
                loadCartList(false);
                syncState.notifyFailure();
            } break;
            case MSG_CHANGE_NUMBER_SUCCESS: {
                // On success the list is kept as it is, and the sync is only closed, telling its
                // listeners true.
                syncState.notifySuccess();
            }break;
            case MSG_REMOVE_GIFT:{
                if(httpRespObj.isSuccess){
                    // A removal is shown by reloading the whole list rather than by editing it
                    // locally.
                    loadCartList(false);
                }else{
                    ToastUtil.showToast(mContext, httpRespObj.errMsg);
                }
            }break;
            case MSG_CHECK_OUT:{
                if(httpRespObj.isSuccess){
                    // A successful checkout opens the checkout screen with the returned woman's
                    // id, name and photo; a success without data does nothing.
                    if(httpRespObj.data != null){
                        CheckOutItem checkOutItem = (CheckOutItem)httpRespObj.data;
                        CheckOutWomanInfoItem womanInfo = checkOutItem.womanInfo;
                        CheckOutActivity.start(mContext, womanInfo.womanId, womanInfo.womanName, womanInfo.womanPhotoUrl);
                    }
                }else{
                    ToastUtil.showToast(mContext, httpRespObj.errMsg);
                }
            }break;
        }
        // Ends any pull-to-refresh indicator after every message, whatever its code.
        finishRefresh();
    }


    //region Lifecycle
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // syncState must exist before the adapter is built, because the adapter receives it in its
        // constructor.
        syncState = new CartGiftSync();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        adapter = new MyCartAdapter(getContext(), syncState);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.getRecyclerView().addItemDecoration(new SpacingDecoration(0,getResources().getDimensionPixelSize(R.dimen.dimen_size_10dp),false));
        // Pull-up is disabled, so the pull-down gesture is the one that triggers reloads.
        recyclerView.setCanPullUp(false);
        recyclerView.setBackgroundResource(R.color.bg_activity_grey);
        emptyContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tag = MyCartListFragment.class.getSimpleName();
        Log.d(tag, "onCreateView");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all sync listeners and the count listener, so no callbacks reach them after
        // destroy.
        syncState.clearListeners();
        cartCountListener = null;
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadCartList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadCartList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null){
            // Loads only when the list is empty, so returning to a filled cart keeps it until a
            // refresh.
            if(adapter.getItemCount() == 0){
                loadCartList(false);
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadCartList(false);
    }


    //endregion

    public interface CartCountListener{
        /**
         * Receives the number of cart entries after each list load, and 0 when the load fails.
         */
        void onCartCountChanged(int count);
    }
}
