/*
 * Shows the expired invitations in a pull-to-refresh list built on BaseRecyclerViewFragment.
 * onActivityCreated sets up the layout, the spacing, the adapter over this fragment's own items
 * list, and the repository. Every refresh path (reload, pull-down, re-visible, resume and retry)
 * goes through loadSchedules. loadSchedules asks for invitations with the Expired status and any
 * send flag, then refills items in place. Because setup creates the adapter and repository, it
 * must run before any load. Tapping a row opens the detail screen for that schedule.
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
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOODetailActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteRepository;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ExpiredFragment extends BaseRecyclerViewFragment implements ExpiredAdapter.OnItemClickListener {
    /**
     * The adapter holds this same list, so it is cleared and refilled and never reassigned.
     */
    private List<LSScheduleInviteItem> items = new ArrayList<>();
    private ExpiredAdapter adapter;
    /**
     * Stays null until onActivityCreated, so loadSchedules cannot run before that.
     */
    private ScheduleInviteRepository scheduleManager;

    private void loadSchedules() {
        // Clears any earlier empty view so it is not shown while the new request is in flight.
        hideEmptyState();
        scheduleManager.getInviteList(LSScheduleInviteHandleStatus.Expired,
                LSScheduleSendFlagType.All,
                new Consumer<List<LSScheduleInviteItem>>() {
                    @Override
                    public void accept(List<LSScheduleInviteItem> list) throws Exception {
                        // Replaces the contents in place: a response of 3 items gives 3 rows,
                        // while null or an empty list leaves 0 rows and shows the empty state.
                        items.clear();
                        if(list != null && list.size() > 0) {
                            items.addAll(list);
                        }
                        if(items.size() == 0){
                            showEmptyState();
                        }

                        // Refreshing stops and the adapter is notified whatever the count, so both
                        // the list and the spinner always match the new data.
                        stopRefreshing();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void reload() {
        super.reload();
        // Shows the spinner before starting the request; the pull-down path does not make this
        // call.
        recyclerView.showRefreshing();
        loadSchedules();
    }

    private void showEmptyState() {
        // getActivity is null once the fragment is detached, and the callback can arrive after
        // that, so the empty view is only set up while attached.
        if(getActivity() != null) {
            if (getActivity() != null) {
                setEmptyDesc(getActivity().getResources().getString(R.string.schedule_ooo_confirmed_list_empty));
                // The guide text is cleared so that only the description shows in the empty view.
                setGuideText("");
            }
            showEmptyView();
        }
    }

    @Override
    public void onItemClick(LSScheduleInviteItem item) {
        // Passes the schedule id and the anchor's id, name and avatar to the detail activity.
        ScheduleOOODetailActivity.start(activity, item.scheduleId, item.anchorInfo.anchorId,
                item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        // Rows are spaced 1dp apart with no corner size.
        int space = DisplayUtil.dip2px(activity, 1);
        int cornerSize = DisplayUtil.dip2px(activity, 0);
        SpacingDecoration decoration = new SpacingDecoration(cornerSize, space, true);

        // Gives the adapter the same items list that loadSchedules refills.
        adapter = new ExpiredAdapter(getContext(), items);
        adapter.setEventListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.getRecyclerView().addItemDecoration(decoration);
        // Created with type Unknow; each call to getInviteList narrows the results by status and
        // send flag.
        scheduleManager = new ScheduleInviteRepository(LSScheduleInviteType.Unknow);
        // Pulling up is turned off, since loadSchedules always fetches the whole list with no
        // paging.
        recyclerView.setCanPullUp(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // TAG is set before the first log so the message carries this class name.
        TAG = ExpiredFragment.class.getSimpleName();
        Log.d(TAG, "onCreateView");

        return view;
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadSchedules();
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        recyclerView.showRefreshing();
        loadSchedules();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so coming back from the detail screen shows fresh data.
        super.onResume();
        recyclerView.showRefreshing();
        loadSchedules();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        recyclerView.showRefreshing();
        loadSchedules();
    }
}
