package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallListCallback;
import com.quatelin.livemodule.httprequest.RequestJniScheduleCall;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.view.LadyCircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for a paged list of scheduled calls. Subclasses give the list type and report the total to
 * the tab's listener. A row opens the call's detail.
 */
public abstract class ScheduledCallListBaseFragment extends BaseRecyclerViewFragment implements OnGetScheduledCallListCallback {

    private static final int MSG_LOAD_LIST = 11;
    protected static final int SCHEDULED_CALL_PAGE_SIZE = 20;

    /**
     * 列表数量变化(tab标题)
     */
    public interface OnScheduledCallListChangeListener {
        void onRequestCountChanged(int count);

        void onScheduledCountChanged(int count);

        void onSwitchToCallTab();
    }

    protected OnScheduledCallListChangeListener listener;
    private ScheduledCallAdapter adapter;
    private boolean isLoadingMore;
    private int pageIndex;
    private int totalCount;

    public void setListener(OnScheduledCallListChangeListener listener) {
        this.listener = listener;
    }

    protected abstract RequestJniScheduleCall.LSScheduleCallListType getListType();

    /**
     * 首页加载完成, with the list's total count
     */
    protected abstract void onFirstPageLoaded(int totalCount, List<LSScheduledCallItem> items);

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new ScheduledCallAdapter(mContext);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LSScheduledCallItem item = adapter.getItemBean(position);
                if (item != null) {
                    ScheduledCallDetailActivity.start(mContext, item.refNo);
                }
            }
        });
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page, so handled calls leave the list.
        loadList(false);
    }

    @Override
    public void reload() {
        super.reload();
        loadList(false);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        loadList(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadList(true);
    }

    private void loadList(boolean isLoadMore) {
        isLoadingMore = isLoadMore;
        if (isLoadMore) {
            if ((pageIndex + 1) * SCHEDULED_CALL_PAGE_SIZE >= totalCount) {
                // nothing more to load
                stopRefreshing();
                return;
            }
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        LiveRequestOperator.getInstance().GetScheduledCallList(getListType(), pageIndex, SCHEDULED_CALL_PAGE_SIZE, this);
    }

    @Override
    public void onGetScheduledCallList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSScheduledCallItem[] list) {
        List<LSScheduledCallItem> items = new ArrayList<>();
        if (isSuccess) {
            this.totalCount = totalCount;
            if (list != null) {
                items.addAll(Arrays.asList(list));
            }
        }
        Message message = Message.obtain();
        message.what = MSG_LOAD_LIST;
        message.obj = new HttpResult(isSuccess, errCode, errMsg, items);
        sendUiMessage(message);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_LOAD_LIST) {
            return;
        }
        HttpResult result = (HttpResult) msg.obj;
        List<LSScheduledCallItem> items = (List<LSScheduledCallItem>) result.data;
        if (!result.isSuccess && isLoadingMore && pageIndex > 0) {
            pageIndex--;
        }
        if (result.isSuccess) {
            List<LSScheduledCallItem> shown = new ArrayList<>();
            if (isLoadingMore) {
                shown.addAll(adapter.getList());
            }
            shown.addAll(items);
            adapter.setData(shown);
            if (ListUtils.isList(shown)) {
                hideErrorView();
            } else {
                showEmptyView();
            }
            if (!isLoadingMore) {
                onFirstPageLoaded(totalCount, items);
            }
        } else if (adapter.getItemCount() == 0) {
            showErrorView();
        } else {
            ToastUtil.showToast(getContext(), result.errMsg);
        }
        stopRefreshing();
    }

    /**
     * 预约电话列表项
     */
    private static class ScheduledCallAdapter extends BaseRecyclerViewAdapter<LSScheduledCallItem, ScheduledCallHolder> {

        ScheduledCallAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_schedule_call_list_qn;
        }

        @Override
        public ScheduledCallHolder getViewHolder(View view, int viewType) {
            return new ScheduledCallHolder(view);
        }

        @Override
        public void initViewHolder(final ScheduledCallHolder holder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getPosition(holder));
                    }
                }
            });
        }

        @Override
        public void convertViewHolder(ScheduledCallHolder holder, LSScheduledCallItem data, int position) {
            holder.setData(data, position);
        }
    }

    private static class ScheduledCallHolder extends BaseViewHolder<LSScheduledCallItem> {

        private LadyCircleImageView avatarView;
        private TextView nameView;
        private TextView idView;
        private TextView timeView;

        ScheduledCallHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            avatarView = f(R.id.iv_icon);
            nameView = f(R.id.tv_name);
            idView = f(R.id.tv_schedule_call_id);
            timeView = f(R.id.tv_schedule_call_time_desc);
            f(R.id.fl_status).setVisibility(View.GONE);
        }

        @Override
        public void setData(LSScheduledCallItem item, int position) {
            avatarView.loadPhotoUrl(item.anchorCoverImg);
            nameView.setText(item.anchorNickName);
            idView.setText(context.getString(R.string.scheduled_call_ID, item.refNo));
            timeView.setText(item.scheduledTimeAndTimeZoneString);
        }
    }
}
