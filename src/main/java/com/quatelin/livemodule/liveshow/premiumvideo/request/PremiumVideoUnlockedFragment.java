package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoRecentlyWatchedListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoUnlockedAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoRequestEmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我已解锁的视频列表: the videos the man has unlocked (the site's recently watched list), page by
 * page, with the description row of PremiumVideoUnlockedAdapter after them.
 */
public class PremiumVideoUnlockedFragment extends BaseRecyclerViewFragment {

    private static final int MSG_LOAD_LIST = 1;
    private static final int PAGE_SIZE = 20;

    private PremiumVideoUnlockedAdapter adapter;
    private int pageIndex;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new PremiumVideoUnlockedAdapter(getActivity());
        adapter.setListener(new PremiumVideoUnlockedAdapter.UnlockedItemListener() {
            @Override
            public void onViewVideoClick(LSPremiumVideoRecentlyWatchedItem item) {
                if (item != null) {
                    PremiumVideoDetailActivity.start(getActivity(), item.premiumVideoInfo.videoId,
                            item.premiumVideoInfo.anchorId);
                }
            }

            @Override
            public void onFavoriteClick(LSPremiumVideoRecentlyWatchedItem item) {
                if (item != null) {
                    LSPremiumVideoInfoItem info = item.premiumVideoInfo;
                    info.isInterested = !info.isInterested;
                    adapter.notifyDataSetChanged();
                    updateInterested(info.videoId, info.isInterested);
                }
            }
        });
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        PremiumVideoRequestEmptyView emptyView = new PremiumVideoRequestEmptyView(getActivity());
        emptyView.setPageType(PremiumVideoRequestEmptyView.EmptyPageType.Unlocked);
        setEmptyRootView(emptyView);
        hideEmptyState();
        loadData(false);
    }

    private void updateInterested(String videoId, boolean isInterested) {
        if (isInterested) {
            LiveRequestOperator.getInstance().AddInterestedPremiumVideo(videoId, new OnAddInterestedPremiumVideoCallback() {
                @Override
                public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                }
            });
        } else {
            LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(videoId, new OnDeleteInterestedPremiumVideoCallback() {
                @Override
                public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                }
            });
        }
    }

    private void loadData(final boolean loadMore) {
        pageIndex = loadMore ? pageIndex + 1 : 0;
        LiveRequestOperator.getInstance().GetPremiumVideoRecentlyWatchedList(pageIndex * PAGE_SIZE, PAGE_SIZE,
                new OnGetPremiumVideoRecentlyWatchedListCallback() {
                    @Override
                    public void onGetPremiumVideoRecentlyWatchedList(boolean isSuccess, int errno, String errmsg,
                                                                     int total, LSPremiumVideoRecentlyWatchedItem[] items) {
                        List<LSPremiumVideoRecentlyWatchedItem> list = new ArrayList<>();
                        if (items != null) {
                            list.addAll(Arrays.asList(items));
                        }
                        Message msg = Message.obtain();
                        msg.what = MSG_LOAD_LIST;
                        msg.obj = new HttpResult(isSuccess, errno, errmsg, list);
                        msg.arg1 = loadMore ? 1 : 0;
                        sendUiMessage(msg);
                    }
                });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_LOAD_LIST) {
            return;
        }
        stopRefreshing();
        HttpResult result = (HttpResult) msg.obj;
        List<LSPremiumVideoRecentlyWatchedItem> items = (List<LSPremiumVideoRecentlyWatchedItem>) result.data;
        if (!result.isSuccess) {
            // A failed load-more steps back so the next pull-up asks for the same page again.
            if (msg.arg1 == 1 && pageIndex > 0) {
                pageIndex--;
            }
            if (adapter.getItemCount() == 0) {
                showErrorView();
            } else {
                ToastUtil.showToast(getContext(), result.errMsg);
            }
            return;
        }
        // An empty load-more steps back so the next pull-up asks for the same page again.
        if (msg.arg1 == 1 && items.isEmpty() && pageIndex > 0) {
            pageIndex--;
        }
        if (msg.arg1 == 1 && adapter.getItemCount() > 0) {
            // A further page goes before the description row, which stays last.
            adapter.addData(adapter.getItemCount() - 1, items);
        } else if (items.isEmpty()) {
            adapter.setData(null);
            showEmptyView();
        } else {
            hideEmptyState();
            hideErrorView();
            // An item without watchedId is the adapter's description row.
            items.add(new LSPremiumVideoRecentlyWatchedItem());
            adapter.setData(items);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadData(true);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        loadData(false);
    }
}
