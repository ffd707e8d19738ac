package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stands in for OnRefreshListener of SmartRefreshLayout 1.x (com.scwang, not served by any
 * registry): told when a pull-to-refresh starts. Written from the callers.
 */
public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
