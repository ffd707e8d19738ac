package com.quatelin.livemodule.liveshow.flowergift.store;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetFlowerGiftDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetStoreGiftListCallback;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftItem;
import com.quatelin.livemodule.liveshow.flowergift.FlowerGiftPriceHelper;
import com.quatelin.livemodule.liveshow.flowergift.FlowerGiftTipDialog;
import com.quatelin.livemodule.liveshow.flowergift.FlowersMainActivity;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 鲜花礼品店: every gift of the store, type by type under a type title. The type bar on top opens
 * the FlowersTypeLayout; picking a type scrolls its title to the top. Opened for an anchor (her
 * store), the store lists what can be sent to her. A gift's row asks the site for the gift's
 * detail and shows it.
 */
public class FlowersStoreListFragment extends BaseRecyclerViewFragment implements FlowerGiftRequestCallback {

    private static final int MSG_GIFT_LIST = 11;
    private static final int MSG_GIFT_DETAIL = 12;
    private static final int GRID_SPAN_COUNT = 2;
    private static final int PADDING_DP = 12;

    private TextView typeNameView;
    private FlowersTypeLayout typeLayout;
    private StoreAdapter adapter;
    private RecyclerViewTopSmoothScroller smoothScroller;
    /**
     * The list position of each type's title, in type order.
     */
    private final List<Integer> typePositions = new ArrayList<>();
    private final List<FlowersTypeItemInfo> typeInfos = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        int padding = dp(PADDING_DP);
        typeNameView = new TextView(mContext);
        typeNameView.setPadding(padding, padding, padding, padding);
        typeNameView.setTypeface(null, Typeface.BOLD);
        typeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeLayout.isShowing()) {
                    typeLayout.hide();
                } else if (!typeInfos.isEmpty()) {
                    typeLayout.show();
                }
            }
        });
        addTopView(typeNameView);

        typeLayout = new FlowersTypeLayout(mContext);
        typeLayout.setOnFlowersTypeSelectListener(new FlowersTypeLayout.OnFlowersTypeSelectListener() {
            @Override
            public void onFlowersTypeSelected(int position, FlowersTypeItemInfo item) {
                typeNameView.setText(item.title);
                smoothScroller.scrollToListPosition(typePositions.get(position));
            }
        });
        addToContentRoot(typeLayout);

        adapter = new StoreAdapter();
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, GRID_SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A type title takes the whole row.
                return adapter.isTitle(position) ? GRID_SPAN_COUNT : 1;
            }
        });
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        smoothScroller = new RecyclerViewTopSmoothScroller(mContext, recyclerView.getRecyclerView());
        // The store comes as one list; there is no further page.
        setPullUpDisabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter.getItemCount() == 0) {
            loadGiftList();
        }
    }

    @Override
    public void reload() {
        super.reload();
        loadGiftList();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        loadGiftList();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadGiftList();
    }

    private void loadGiftList() {
        String anchorId = getActivity() == null ? null
                : getActivity().getIntent().getStringExtra(FlowersMainActivity.EXTRA_ANCHOR_ID);
        LiveRequestOperator.getInstance().GetStoreGiftList(anchorId == null ? "" : anchorId, new OnGetStoreGiftListCallback() {
            @Override
            public void onGetStoreGiftList(boolean isSuccess, int errno, String errmsg, LSFlowerGiftBaseInfoItem[] lstItem) {
                Message msg = Message.obtain();
                msg.what = MSG_GIFT_LIST;
                msg.obj = new HttpResult(isSuccess, errno, errmsg, lstItem);
                sendUiMessage(msg);
            }
        });
    }

    /**
     * Asks the site for the gift's detail; the answer comes as the gift under its type.
     */
    private void requestGiftDetail(LSFlowerGiftItem gift, final String typeName) {
        onRequestStart();
        LiveRequestOperator.getInstance().GetFlowerGiftDetail(gift.giftId, new OnGetFlowerGiftDetailCallback() {
            @Override
            public void onGetFlowerGiftDetail(boolean isSuccess, int errno, String errmsg, LSFlowerGiftItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_GIFT_DETAIL;
                msg.obj = new HttpResult(isSuccess && item != null, errno, errmsg, item == null ? null
                        : new LSFlowerGiftBaseInfoItem(item.typeId, typeName, new LSFlowerGiftItem[]{item}));
                sendUiMessage(msg);
            }
        });
    }

    @Override
    public void onRequestStart() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgressDialog("");
        }
    }

    @Override
    public void onRequestFailed(String errModue) {
        ToastUtil.showToast(mContext, errModue);
    }

    /**
     * Shows the gift: its type beside its name, its description, and the way back to the store.
     */
    @Override
    public void onRequestSuccess(LSFlowerGiftBaseInfoItem listData) {
        LSFlowerGiftItem gift = listData.giftList[0];
        FlowerGiftTipDialog dialog = new FlowerGiftTipDialog(mContext) {
            @Override
            public void onTopButtonClick() {
                // closed: the store is shown again
            }

            @Override
            public void onBottomButtonClick() {
            }
        };
        dialog.setTitleIcon(listData.typeName);
        dialog.setTitle(gift.giftName + "\n" + gift.giftDescription);
        dialog.setTopButtonText(getString(R.string.continue_shopping));
        dialog.setBottomButtonText("");
        dialog.show();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == MSG_GIFT_DETAIL) {
            if (getActivity() instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) getActivity()).dismissProgressDialog();
            }
            HttpResult detail = (HttpResult) msg.obj;
            if (detail.isSuccess) {
                onRequestSuccess((LSFlowerGiftBaseInfoItem) detail.data);
            } else {
                onRequestFailed(detail.errMsg);
            }
            return;
        }
        if (msg.what != MSG_GIFT_LIST) {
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
        List<Object> rows = new ArrayList<>();
        typePositions.clear();
        typeInfos.clear();
        LSFlowerGiftBaseInfoItem[] types = (LSFlowerGiftBaseInfoItem[]) result.data;
        if (types != null) {
            for (LSFlowerGiftBaseInfoItem type : types) {
                if (type == null || type.giftList == null || type.giftList.length == 0) {
                    continue;
                }
                typePositions.add(rows.size());
                rows.add(type.typeName);
                for (LSFlowerGiftItem gift : type.giftList) {
                    rows.add(gift);
                }
                FlowersTypeItemInfo info = new FlowersTypeItemInfo();
                info.title = type.typeName;
                info.enabled = true;
                typeInfos.add(info);
            }
        }
        adapter.setRows(rows);
        typeLayout.setData(typeInfos);
        if (typeInfos.isEmpty()) {
            typeNameView.setText("");
            showEmptyView();
        } else {
            showContent();
            typeLayout.setSelected(0);
            typeNameView.setText(typeInfos.get(0).title);
        }
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Type titles (String) and gifts (LSFlowerGiftItem) in one list.
     */
    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_GIFT = 1;

        private final List<Object> rows = new ArrayList<>();

        void setRows(List<Object> newRows) {
            rows.clear();
            rows.addAll(newRows);
            notifyDataSetChanged();
        }

        boolean isTitle(int position) {
            return position >= 0 && position < rows.size() && rows.get(position) instanceof String;
        }

        @Override
        public int getItemViewType(int position) {
            return isTitle(position) ? TYPE_TITLE : TYPE_GIFT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int padding = dp(PADDING_DP);
            if (viewType == TYPE_TITLE) {
                TextView title = new TextView(mContext);
                title.setPadding(padding, padding, padding, padding / 2);
                title.setTypeface(null, Typeface.BOLD);
                return new TitleHolder(title);
            }
            return new GiftHolder(mContext, padding);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).titleView.setText((String) row);
            } else {
                final LSFlowerGiftItem gift = (LSFlowerGiftItem) row;
                ((GiftHolder) holder).bind(gift);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGiftDetail(gift, typeNameAt(holder.getAdapterPosition()));
                    }
                });
            }
        }

        /**
         * The name of the type whose title is the nearest above the position.
         */
        String typeNameAt(int position) {
            for (int i = position; i >= 0; i--) {
                if (isTitle(i)) {
                    return (String) rows.get(i);
                }
            }
            return "";
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        TitleHolder(TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }

    private static class GiftHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView imageView;
        final TextView nameView;
        final TextView priceRedView;
        final TextView priceGreyView;

        GiftHolder(android.content.Context context, int padding) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding / 2, padding, padding / 2);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView = new SimpleDraweeView(context);
            // Square pictures as wide as the column.
            imageView.setAspectRatio(1f);
            root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            nameView = new TextView(context);
            root.addView(nameView);
            LinearLayout priceRow = new LinearLayout(context);
            priceRow.setGravity(Gravity.CENTER_VERTICAL);
            priceRedView = new TextView(context);
            priceRedView.setTextColor(Color.RED);
            priceGreyView = new TextView(context);
            priceGreyView.setTextColor(Color.GRAY);
            priceGreyView.setPadding(padding / 2, 0, 0, 0);
            priceRow.addView(priceRedView);
            priceRow.addView(priceGreyView);
            root.addView(priceRow);
        }

        void bind(LSFlowerGiftItem gift) {
            imageView.setImageURI(gift.giftImg);
            nameView.setText(gift.giftName);
            FlowerGiftPriceHelper.bindPrices(priceRedView, priceGreyView, gift);
        }
    }
}
