/*
 * Lists declined schedule invites through a DeclinedAdapter. loadInvites asks
 * ScheduleInviteRepository for invites of Declined status and every send flag. It copies the whole
 * reply into the shared items list with no further filtering and shows the empty view when nothing
 * came back. Loads run on resume, re-visible, pull-down, retry and reload, and a row tap opens the
 * schedule detail screen.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteRepository;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOODetailActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DeclinedFragment extends BaseRecyclerViewFragment
        implements DeclinedAdapter.ItemClickListener {
    /**
     * Shared by reference with the adapter; cleared and refilled in place.
     */
    private List<LSScheduleInviteItem> items = new ArrayList<>();
    private DeclinedAdapter adapter;
    private ScheduleInviteRepository scheduleManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TAG = DeclinedFragment.class.getSimpleName();
        Log.d(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.getRecyclerView().setLayoutManager(manager);
        adapter = new DeclinedAdapter(getContext(), items);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // 1dp and 0dp, converted to pixels, are passed as the second and first arguments of
        // SpacingDecoration.
        int dividerColor = DisplayUtil.dip2px(activity, 1.0F);
        int verticalSpacing = DisplayUtil.dip2px(activity, 0.0F);
        SpacingDecoration decoration = new SpacingDecoration(verticalSpacing, dividerColor, true);
        recyclerView.getRecyclerView().addItemDecoration(decoration);

        // Unknow is passed as the invite type; the Declined status is given per request.
        scheduleManager = new ScheduleInviteRepository(LSScheduleInviteType.Unknow);
        // Pull-up loading is off; no paged request exists in this class.
        recyclerView.setCanPullUp(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadInvites();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry and reload show the spinner before loading, where ConfirmedFragment calls
        // showContent instead.
        recyclerView.showRefreshing();
        loadInvites();
    }

    private void loadInvites() {
        hideEmptyState();
        scheduleManager.getInviteList(LSScheduleInviteHandleStatus.Declined, LSScheduleSendFlagType.All, new Consumer<List<LSScheduleInviteItem>>() {
            @Override
            public void accept(List<LSScheduleInviteItem> lsScheduleInviteItems) throws Exception {
                // Each reply replaces the list entirely; a null or empty reply ends in the empty
                // view.
                items.clear();
                if (null != lsScheduleInviteItems && lsScheduleInviteItems.size() > 0){
                    items.addAll(lsScheduleInviteItems);
                }
                if (items.size() == 0){
                    showEmptyState();
                }
                stopRefreshing();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showEmptyState() {
        if (getActivity() != null){
            if (getActivity() != null){
                // Reuses the confirmed list's empty text.
                String desc = getActivity().getResources().getString(R.string.schedule_ooo_confirmed_list_empty);
                setEmptyDesc(desc);
                setGuideText("");
            }
            showEmptyView();
        }
    }

    @Override
    protected void onReVisible(){
        super.onReVisible();
        // There is no first-visit guard here, unlike ConfirmedFragment; every re-visible and every
        // resume starts a load.
        loadInvites();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInvites();
    }

    @Override
    public void reload(){
        super.reload();
        recyclerView.showRefreshing();
        loadInvites();
    }

    @Override
    public void onItemClick(LSScheduleInviteItem item) {
        // Opens the detail screen, keyed by the schedule id plus the anchor's id, name and avatar;
        // anchorInfo must be non-null.
        ScheduleOOODetailActivity.start(activity, item.scheduleId, item.anchorInfo.anchorId, item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }
}
