/*
 * Loads the user's flower gift deliveries and shows them in a pull-to-refresh list.
 * loadDeliveryList asks RequestOperator for the list, and its callback packs the result into a
 * message that sendUiMessage hands to handleUiMessage. That handler fills the adapter and picks
 * between the list, an empty view, an optional header and an error view. The first load starts in
 * onActivityCreated, and the pull-down, onReVisible and onRetry hooks each load again. The
 * fragment is also the adapter's DeliveryEventListener: a status tap opens a dialog with the
 * order's status terms, while gift taps do nothing.
 */
package com.quatelin.dating.flowergift.delivery;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnGetMyDeliveryListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;
import com.quatelin.request.item.HttpRespObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeliveryListFragment extends BaseRecyclerViewFragment implements DeliveryEventListener {

    private DeliveryListAdapter adapter;

    /**
     * Reused across loads: cleared and refilled on each successful response, then handed to the
     * adapter.
     */
    private List<DeliveryItem> deliveries = new ArrayList<>();
    private static final int MSG_DELIVERY_LIST = 1;
    private View headerView;
    /**
     * Tracks whether headerView is attached, so repeated responses neither add the header twice
     * nor remove one that is absent.
     */
    private boolean headerShown = false;

    /**
     * Inflates a new header each time it moves from hidden to shown; hideHeader removes that same
     * instance.
     */
    private void showHeader(){
        if(!headerShown){
            headerView = getActivity().getLayoutInflater().inflate(R.layout.view_giftflower_delivery_header, null, false);
            recyclerView.getRecyclerView().addHeaderView(headerView);
        }
        headerShown = true;
    }

    private void hideHeader(){
        if(headerShown){
            if(headerView != null) recyclerView.getRecyclerView().removeHeaderView(headerView);
        }
        headerShown = false;
    }


    /**
     * Builds the empty-state text as the description, one space, then the guide phrase; only the
     * guide phrase is underlined and clickable, and tapping it finishes the activity.
     */
    private View createEmptyView() {
        final View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_emptyview_giftflower_delivery, null);
        final TextView messageView = emptyView.findViewById(R.id.tvDes);

        String emptyDesc = getResources().getString(R.string.giftflower_deliverylist_empty_desc);
        String guideDesc = getResources().getString(R.string.giftflower_deliverylist_empty_guide);
        String fullDesc = emptyDesc + " " + guideDesc;
        SpannableString spannableText = new SpannableString(fullDesc);

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getActivity().finish();
            }
        };

        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Example: a 10-character description and an 8-character guide make a 19-character text
        // with the span from 11 to 19, which skips the joining space.
        int start = emptyDesc.length() + 1;
        int end = fullDesc.length();
        spannableText.setSpan(underlineSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(clickSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(spannableText);
        messageView.setLinkTextColor(mContext.getResources().getColor(R.color.blue_color));
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the guide phrase
        // would only be styled.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        return emptyView;
    }

    /**
     * The callback touches no views; it forwards the success flag, error fields, items and count
     * as a MSG_DELIVERY_LIST message so that handleUiMessage does the UI work.
     */
    private void loadDeliveryList(){

        RequestOperator.getInstance().GetMyDeliveryList(new OnGetMyDeliveryListCallback() {
            @Override
            public void onGetMyDeliveryList(boolean isSuccess, String errno, String errmsg, DeliveryItem[] option, int count) {
                HttpRespObject obj  = new HttpRespObject(isSuccess, errno, errmsg, option);
                Message msg = Message.obtain();
                msg.what = MSG_DELIVERY_LIST;
                // The server count travels in arg1 and later decides whether the header is shown.
                msg.arg1 = count;
                msg.obj = obj;
                sendUiMessage(msg);
            }
        });

    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // A response can arrive after the fragment has left its activity; with no activity the
        // message is dropped.
        if(getActivity() == null){
            return;
        }
        showList();
        // The cast comes before the switch, so every message reaching this handler is expected to
        // carry an HttpRespObject.
        HttpRespObject obj= (HttpRespObject) msg.obj;
        switch (msg.what){
            case MSG_DELIVERY_LIST:{
                if(obj.isSuccess){
                    // On success the old items are replaced; a null data array leaves the list
                    // empty.
                    deliveries.clear();
                    if(obj.data != null)
                    {
                        DeliveryItem[] arr = (DeliveryItem[]) obj.data;
                        deliveries.addAll(Arrays.asList(arr));
                    }
                    adapter.setData(deliveries);
                    // With zero items the empty view is shown, and the header rule below still
                    // applies.
                    if(adapter.getItemCount() == 0){
                        showEmptyView(createEmptyView(), new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                    // The header follows the server count, not the number of items received: a
                    // positive count shows it, zero or less removes it.
                    if(msg.arg1 > 0){
                        showHeader();
                    }else{
                        hideHeader();
                    }
                }else{
                    // On failure the previous items stay in deliveries and the adapter, and the
                    // error view is shown.
                    showErrorView();
                }
                // Runs on both success and failure, so the pull-down indicator always stops.
                finishRefresh();
            }
            break;
        }
    }

    @Override
    public void onGiftClick(DeliveryFlowerGiftItem giftBaseInfoItem) {

    }

    /**
     * Dialog titled with the order number and status, using empty strings when the item is null,
     * above terms text parsed from HTML.
     */
    private void showStatusDialog(DeliveryItem deliveryItem) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomTheme_SimpleDialog);

        // 设置布局
        View rl = View.inflate(mContext, R.layout.dialog_delivery_status_qn, null);

        TextView tvTitle = rl.findViewById(R.id.tv_order_title);
        String orderId = "";
        String statusTitle = "";
        if(null != deliveryItem){
            orderId = deliveryItem.orderNumber;
            statusTitle = deliveryItem.statusTitle;
        }
        tvTitle.setText(getString(R.string.delivery_status_terms_title, orderId, statusTitle));
        TextView tvMsg = rl.findViewById(R.id.tv_msg);
        tvMsg.setText(Html.fromHtml(getString(R.string.delivery_status_terms)));

        ImageView ivClose = rl.findViewById(R.id.img_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(rl);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Window size is set after show(); the width is 90 percent of the screen width, for
        // example 972 px on a screen 1080 px wide.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = (int) (DisplayUtil.getScreenWidth(mContext)*0.9);
        dialogWindow.setAttributes(params);
    }


    @Override
    public void onStatusClick(DeliveryItem deliveryItem) {
        showStatusDialog(deliveryItem);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        adapter = new DeliveryListAdapter(getContext());
        adapter.setEventListener(this);
        recyclerView.setAdapter(adapter);

        // Pull-up loading is off because one request returns the whole list.
        setPullUpDisabled(true);
        setEmptyBackground(R.color.white);
        setInitBackground(R.color.white);

        loadDeliveryList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadDeliveryList();
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // showLoading comes before the request; handleUiMessage calls showList when the response
        // arrives.
        showLoading();
        loadDeliveryList();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        loadDeliveryList();
    }
}
