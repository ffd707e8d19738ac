package com.quatelin.livemodule.liveshow.home;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetProgramListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLiveShow;
import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.personal.tickets.TicketHistoryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The member's programme tickets: those still to use, or the past ones.
 */
public class CalendarFragment extends BaseRecyclerViewFragment {

    public enum ShowType {
        UNUSED,
        HISTORY
    }

    private static final String KEY_SHOW_TYPE = "showType";
    private static final int MSG_LOAD_LIST = 1;

    private final List<ProgramInfoItem> programmeList = new ArrayList<>();
    private CalendarAdapter adapter;
    private ShowType showType = ShowType.UNUSED;

    public static CalendarFragment newInstance(ShowType showType) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW_TYPE, showType.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        logTag = CalendarFragment.class.getSimpleName();
        if (getArguments() != null) {
            showType = ShowType.values()[getArguments().getInt(KEY_SHOW_TYPE, 0)];
        }
        adapter = showType == ShowType.HISTORY
                ? new TicketHistoryAdapter(getContext(), programmeList)
                : new CalendarAdapter(getContext(), programmeList);
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.setCanPullUp(true);
    }

    @Override
    protected void initData() {
        super.initData();
        showContent();
        requestList(false);
    }

    @Override
    public void reload() {
        requestList(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        requestList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        requestList(true);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        requestList(false);
    }

    private void requestList(final boolean isLoadMore) {
        RequestJniLiveShow.ProgramListType type = showType == ShowType.HISTORY
                ? RequestJniLiveShow.ProgramListType.History : RequestJniLiveShow.ProgramListType.Unused;
        int start = isLoadMore ? programmeList.size() : 0;
        LiveRequestOperator.getInstance().GetProgramList(type, start, PAGE_SIZE, new OnGetProgramListCallback() {
            @Override
            public void onGetProgramList(boolean isSuccess, int errCode, String errMsg, ProgramInfoItem[] array) {
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_LIST;
                msg.arg1 = isLoadMore ? 1 : 0;
                msg.obj = new HttpResult<ProgramInfoItem[]>(isSuccess, errCode, errMsg, array);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_LOAD_LIST) {
            return;
        }
        stopRefreshing();
        HttpResult<ProgramInfoItem[]> result = (HttpResult<ProgramInfoItem[]>) msg.obj;
        boolean isLoadMore = msg.arg1 == 1;
        if (!result.isSuccess) {
            if (programmeList.isEmpty()) {
                showErrorView();
            }
            return;
        }
        if (!isLoadMore) {
            programmeList.clear();
        }
        if (result.data != null) {
            programmeList.addAll(Arrays.asList(result.data));
        }
        recyclerView.setCanPullUp(result.data != null && result.data.length >= PAGE_SIZE);
        adapter.notifyDataSetChanged();
        if (programmeList.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyState();
        }
    }
}
