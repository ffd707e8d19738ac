package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stands in for RefreshLayout of SmartRefreshLayout 1.x (com.scwang, not served by any registry):
 * what a listener or header may ask of the layout. Written from the callers.
 */
public interface RefreshLayout {

    @NonNull
    ViewGroup getLayout();

    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Whether pulling down refreshes. */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** Whether pulling up loads more; this layout has no footer, so it stays off. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether reaching the end loads more; this layout has no footer, so it stays off. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Ends the refresh: the header slides away. */
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    boolean isRefreshing();
}
