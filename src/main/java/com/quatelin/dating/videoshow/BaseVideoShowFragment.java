package com.quatelin.dating.videoshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.videoshow.adapter.VideoShowAdapter;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSVideoListItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A paged grid of video show videos. A subclass says where its pages come from (requestPage),
 * what shows when the list is empty, and may put its own layout above the grid
 * (getLayoutResId). The next page is asked for when the grid is scrolled near its end.
 */
public abstract class BaseVideoShowFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;
    private static final int SPAN_COUNT = 2;
    /**
     * How many videos before the end the next page is asked for.
     */
    private static final int LOAD_MORE_THRESHOLD = 4;

    protected RecyclerView recyclerView;
    private FrameLayout emptyContainer;
    private VideoShowAdapter adapter;
    private final List<VSVideoListItem> videos = new ArrayList<VSVideoListItem>();
    private int pageIndex = 0;
    private int totalCount = 0;
    private boolean loading = false;
    private Disposable pageDisposable;

    /**
     * The view shown in place of the grid when the list has no videos.
     */
    protected abstract View getEmptyView();

    /**
     * true for the member's own (saved) videos.
     */
    protected abstract boolean isMyVideoList();

    /**
     * Asks for one page; observerResult gets a HttpRespObject whose data is a VideoListPage.
     */
    protected abstract Disposable requestPage(int pageIndex, int pageSize, Consumer<HttpRespObject> observerResult);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (getLayoutResId() != 0) {
            inflater.inflate(getLayoutResId(), root, true);
        }
        FrameLayout listLayout = new FrameLayout(getActivity());
        root.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        recyclerView = new RecyclerView(getActivity());
        listLayout.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyContainer = new FrameLayout(getActivity());
        emptyContainer.setVisibility(View.GONE);
        listLayout.addView(emptyContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initView(root);
        initData();
        return root;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoShowAdapter(getActivity(), videos, isMyVideoList());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && hasMore()
                        && layoutManager.findLastVisibleItemPosition() >= videos.size() - LOAD_MORE_THRESHOLD) {
                    loadPage(pageIndex + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        reload();
    }

    private boolean hasMore() {
        return videos.size() < totalCount;
    }

    /**
     * Loads the list again from its first page.
     */
    protected void reload() {
        if (pageDisposable != null) {
            pageDisposable.dispose();
        }
        loading = false;
        loadPage(1);
    }

    protected void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    private void loadPage(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        pageDisposable = requestPage(page, PAGE_SIZE, new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject resp) throws Exception {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                VideoListPage result = resp.data instanceof VideoListPage ? (VideoListPage) resp.data : new VideoListPage();
                if (!resp.isSuccess) {
                    ToastUtil.showToast(getActivity(), resp.errMsg);
                    if (page == 1) {
                        showEmpty(videos.isEmpty());
                    }
                    return;
                }
                if (page == 1) {
                    videos.clear();
                }
                videos.addAll(result.items);
                pageIndex = page;
                totalCount = result.totalCount;
                adapter.notifyDataSetChanged();
                showEmpty(videos.isEmpty());
            }
        });
    }

    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            if (emptyContainer.getChildCount() == 0) {
                View emptyView = getEmptyView();
                if (emptyView != null) {
                    emptyContainer.addView(emptyView);
                }
            }
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if (pageDisposable != null) {
            pageDisposable.dispose();
        }
        super.onDestroyView();
    }
}
