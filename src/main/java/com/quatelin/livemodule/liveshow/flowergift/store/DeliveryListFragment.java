package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetDeliveryListCallback;
import com.quatelin.livemodule.httprequest.item.LSDeliveryItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 鲜花礼品订单列表: the man's flower orders with their anchor, date and status. With no order, the
 * empty view's guide button switches to the store.
 */
public class DeliveryListFragment extends BaseRecyclerViewFragment {

    private static final int MSG_DELIVERY_LIST = 12;
    private static final int PADDING_DP = 12;
    private static final int AVATAR_DP = 48;

    /**
     * 切换到花店
     */
    public interface OnSwitchPageListener {
        void onSwitchToStore();
    }

    private OnSwitchPageListener switchPageListener;
    private DeliveryAdapter adapter;

    public void setOnSwitchPageListener(OnSwitchPageListener listener) {
        this.switchPageListener = listener;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setEmptyDesc(getString(R.string.giftflower_deliverylist_empty_desc));
        setGuideText(getString(R.string.giftflower_deliverylist_empty_guide));
        adapter = new DeliveryAdapter();
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The orders come as one list; there is no further page.
        setPullUpDisabled(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnGuide && switchPageListener != null) {
            switchPageListener.onSwitchToStore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDeliveryList();
    }

    @Override
    public void reload() {
        super.reload();
        loadDeliveryList();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        loadDeliveryList();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadDeliveryList();
    }

    private void loadDeliveryList() {
        LiveRequestOperator.getInstance().GetDeliveryList(new OnGetDeliveryListCallback() {
            @Override
            public void onGetDeliveryList(boolean isSuccess, int errno, String errmsg, LSDeliveryItem[] lstItem) {
                Message msg = Message.obtain();
                msg.what = MSG_DELIVERY_LIST;
                msg.obj = new HttpResult(isSuccess, errno, errmsg, lstItem);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_DELIVERY_LIST) {
            return;
        }
        stopRefreshing();
        HttpResult result = (HttpResult) msg.obj;
        if (!result.isSuccess) {
            if (adapter.getItemCount() == 0) {
                showErrorView();
            } else {
                ToastUtil.showToast(mContext, result.errMsg);
            }
            return;
        }
        LSDeliveryItem[] items = (LSDeliveryItem[]) result.data;
        adapter.setItems(items == null ? new ArrayList<LSDeliveryItem>() : Arrays.asList(items));
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            showContent();
        }
    }

    private class DeliveryAdapter extends RecyclerView.Adapter<DeliveryHolder> {

        private final List<LSDeliveryItem> items = new ArrayList<>();

        void setItems(List<LSDeliveryItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DeliveryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = mContext.getResources().getDisplayMetrics().density;
            return new DeliveryHolder(mContext, (int) (PADDING_DP * density), (int) (AVATAR_DP * density));
        }

        @Override
        public void onBindViewHolder(@NonNull DeliveryHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class DeliveryHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatarView;
        final TextView nameView;
        final TextView orderView;
        final TextView dateView;
        final TextView statusView;

        DeliveryHolder(Context context, int padding, int avatarSize) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setPadding(padding, padding, padding, padding);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatarView = new SimpleDraweeView(context);
            root.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            nameView = new TextView(context);
            nameView.setTypeface(null, Typeface.BOLD);
            orderView = new TextView(context);
            dateView = new TextView(context);
            statusView = new TextView(context);
            texts.addView(nameView);
            texts.addView(orderView);
            texts.addView(dateView);
            texts.addView(statusView);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        void bind(LSDeliveryItem item) {
            avatarView.setImageURI(item.anchorAvatar);
            nameView.setText(item.anchorNickName);
            orderView.setText(item.orderNumber);
            dateView.setText(TimeUtils.formatLocalTime(item.orderDate));
            statusView.setText(item.deliveryStatusVal);
        }
    }
}
