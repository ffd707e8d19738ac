/*
 * Base for the premium video grids: it owns the shared list, adapter and paging state, and
 * subclasses supply only fetchVideos and onListEmpty. Every load goes through requestVideos,
 * triggered by first visibility, lazy load, revisits, pull-down, pull-up or reloadFromTop.
 * requestVideos asks the subclass for a page and, in the callback, replaces or extends videoList
 * and refreshes the adapter. A loading flag keeps one request in flight, and a request counter
 * discards late results. onActivityCreated creates videoList, the adapter and the layout manager,
 * so the loading hooks need it to have run first.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PVideosAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表基类
 */

public abstract class BasePVideosFragment extends BaseRecyclerViewFragment {


    /**
     * Two-column grid, also read by scrollToTop for the first visible position.
     */
    private GridLayoutManager layoutManager;
    private PVideosAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<LSPremiumVideoInfoItem> videoList;

    /**
     * Sent as limit on every request.
     */
    private final int pageSize = 24;
    /**
     * True from the moment a request is sent until its current result is handled; a call made in
     * between only stops the refresh indicator.
     */
    private boolean loading = false;
    /**
     * Number of the latest request; a result from an older request is ignored.
     */
    private int requestId = 0;

    /**
     * 拉取视频
     */
    private void requestVideos(final boolean loadMore) {
        if (!loading) {
            loading = true;
            // A fresh number lets the callback tell whether a newer request has started since. The
            // offset that follows is the count already held when loading more: after two full
            // pages of 24 the next request starts at 48, while a refresh starts at 0.
            final int currentRequestId = ++requestId;

            // 分页数据加载
            int offset = loadMore ? videoList.size() : 0;
            recyclerView.showRefreshing();

            fetchVideos(offset, pageSize, new Consumer<HttpResult>() {
                @Override
                public void accept(HttpResult httpResult) throws Exception {
                    if (currentRequestId != requestId) {
                        return;
                    }
                    // AllVideosFragment and FavVideosFragment put a list in data even on failure,
                    // so the cast and addAll below get a list.
                    List<LSPremiumVideoInfoItem> videos =
                            (List<LSPremiumVideoInfoItem>) httpResult.data;

                    if (httpResult.isSuccess) {
                        // 数据获取成功
                        if (!loadMore) {
                            // A refresh replaces the list, while a load-more appends to it.
                            videoList.clear();
                        }
                        videoList.addAll(videos);
                        // The empty view and hook fire only when the whole list is empty, so an
                        // empty later page leaves the existing items visible.
                        if (videoList.size() == 0) {
                            showEmptyView();
                            onListEmpty();
                        }
                    } else {
                        // A failed load-more keeps the current items and shows no error; a failed
                        // refresh clears the list and shows the error view.
                        if (!loadMore) {
                            videoList.clear();
                            showErrorView();
                        }
                    }
                    // The indicator stops and the adapter is refreshed after both success and
                    // failure.
                    stopRefreshing();
                    adapter.notifyDataSetChanged();
                    loading = false;
                }
            });

        } else {
            // A call arriving during a load sends nothing and only stops the refresh indicator.
            stopRefreshing();
        }
    }

    /**
     * 拉取视频( 子类实现 )
     * @param offset 偏移位置
     * @param limit 获取数量
     * @param observerResult 返回结果
     */
    protected abstract void fetchVideos(final int offset
            , final int limit
            , Consumer<HttpResult> observerResult);

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        requestVideos(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        videoList = new ArrayList<>();
        // Two spans, vertical, not reversed.
        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        // 列表项设置
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        adapter = new PVideosAdapter(getContext(), videoList);
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.getRecyclerView().setBackgroundResource(R.color.white);
        // 网格间距
        int space = DisplayUtil.dip2px(context, 2);
        int space2 = DisplayUtil.dip2px(context, 4);
        // 4 dp and 2 dp, converted to pixels, are passed to SpacingDecoration.
        SpacingDecoration spaceDecoration = new SpacingDecoration(space2, space, true);
        recyclerView.getRecyclerView().addItemDecoration(spaceDecoration);

        // 滑动监听
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 根据状态控制fresco
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Image loading is paused while dragging or flinging and resumed once
                    // scrolling stops.
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });

        recyclerView.getSwipeRefreshLayout().setBackgroundResource(R.color.white);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        requestVideos(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        requestVideos(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        requestVideos(false);
    }

    /**
     * 重新加载
     */
    public void reloadFromTop() {
        // Jumps to the first item before the refresh so the replaced list is shown from its start.
        recyclerView.getRecyclerView().scrollToPosition(0);
        // A load still running must not hold back the first page.
        loading = false;
        requestVideos(false);
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        // 位置较远时先跳到第10项, 再平滑滚动到顶部
        if (layoutManager.findFirstVisibleItemPosition() > 10) {
            // From far down, such as a first visible item of 200, it jumps to item 10 so that the
            // smooth scroll only covers ten items.
            recyclerView.getRecyclerView().scrollToPosition(10);
        }
        // The smooth scroll to position 0 starts 100 ms later, after the jump above.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.getRecyclerView().smoothScrollToPosition(0);
            }
        }, 100);
    }

    /**
     * 列表为空执行
     */
    protected abstract void onListEmpty();

    /**
     * Lazy load fetches the first page, as first visibility and revisits do.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        requestVideos(false);
    }
}
