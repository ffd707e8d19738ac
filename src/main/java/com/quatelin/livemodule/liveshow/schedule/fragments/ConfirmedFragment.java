/*
 * Shows the user's schedule invites from the confirmed side in a list, with a drop-down selector
 * that switches between the Confirmed, Completed, Missed and Canceled statuses. The chosen status
 * lives in the status field. Picking an option, resuming, re-showing, pulling down, retrying and
 * reloading all end in loadInvites. It asks ScheduleInviteRepository for invites, keeps only those
 * with a matching status and refills the items list that the adapter reads. For Confirmed, each
 * kept item also gets a confirmedType, and a sticky decoration turns three of those types into
 * group headers.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.stickyDecoration4Recyclerview.PowerfulStickyDecoration;
import com.quatelin.baselibs.view.stickyDecoration4Recyclerview.listener.PowerGroupListener;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSScheduleAnchorItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteRepository;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOODetailActivity;
import com.quatelin.livemodule.liveshow.schedule.UnreadNumManager;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ConfirmedFragment extends BaseRecyclerViewFragment
        implements ConfirmedAdapter.OnConfirmedEventListener
{
    /**
     * Starts as Confirmed; only the popup's four options change it, and every load reads it.
     */
    private LSScheduleInviteHandleStatus status = LSScheduleInviteHandleStatus.Confirmed;
    /**
     * Shared by reference with the adapter and the header decoration; it is cleared and refilled
     * in place, never replaced, so both always see current data.
     */
    private List<LSScheduleInviteItem> items = new ArrayList<>();
    private ConfirmedAdapter adapter;
    private View typeSelectorView;
    private View popupContentView;
    private TextView typeTextView;
    private ScheduleInviteRepository scheduleManager;
    /**
     * True until the first onReVisible call, which then skips its refresh.
     */
    private boolean firstVisit = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated here but not attached: the selector is added above the list in
        // onActivityCreated, and the popup content becomes the PopupWindow's view in
        // setupTypePopup, so this must run first.
        typeSelectorView = inflater.inflate(R.layout.view_schedule_ooo_list_type_selector, container, false);
        popupContentView = inflater.inflate(R.layout.view_schedule_ooo_confirmed_list_type_list, container, false);
        TAG = ConfirmedFragment.class.getSimpleName();
        Log.d(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshByStatus writes the chosen status label into this view.
        typeTextView = typeSelectorView.findViewById(R.id.tv_type);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.getRecyclerView().setLayoutManager(manager);
        // The adapter receives the same list object that loadInvites mutates.
        adapter = new ConfirmedAdapter(getContext(), items);
        adapter.setEventListener(this);
        recyclerView.setAdapter(adapter);

        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Out-of-range positions return null, as do items whose confirmedType is
                        // none of the three grouped types below.
                        if (-1 < position && position < items.size()){
                            if (items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_activity){
                                return activity.getResources().getString(R.string.schedule_ooo_confirmed_list_group1);
                            } else if (items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_started){
                                return activity.getResources().getString(R.string.schedule_ooo_confirmed_list_group2);
                            } else if (items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_will_start){
                                return activity.getResources().getString(R.string.schedule_ooo_confirmed_list_group3);
                            }
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (-1 < position && position < items.size()){
                            // Same mapping as getGroupName, but it inflates a fresh header layout
                            // per call; the null root means no parent layout params are applied.
                            if (null != items.get(position)){
                                if (items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_activity){
                                    return getActivity().getLayoutInflater().inflate(R.layout.view_schedule_ooo_list_group_is_activity, null, false);
                                } else if (items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_started){
                                    return getActivity().getLayoutInflater().inflate(R.layout.view_schedule_ooo_list_group_is_started, null, false);
                                } else if (items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_will_start){
                                    return getActivity().getLayoutInflater().inflate(R.layout.view_schedule_ooo_list_group_will_started, null, false);
                                }
                            }
                        }
                        return null;
                    }
                })
                .setGroupHeight(getResources().getDimensionPixelSize(R.dimen.schedule_one_on_one_group_height))
                //是否悬停Group
                .isGroupHolding(false)
                .build();
        recyclerView.getRecyclerView().addItemDecoration(decoration);

        // Unknow is passed as the invite type; the status to fetch is supplied per request in
        // loadInvites.
        scheduleManager = new ScheduleInviteRepository(LSScheduleInviteType.Unknow);
        addTopView(typeSelectorView);
        setupTypePopup();
        // Pull-up loading is turned off; this class makes no paged request, and only pull-down
        // reloads the list.
        recyclerView.setCanPullUp(false);
    }

    private void setupTypePopup() {
        // The popup is created without focus (last argument false) and closes on outside touches;
        // each option below sets status, refreshes, then dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);

        popupContentView.findViewById(R.id.fl_confirmed_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = LSScheduleInviteHandleStatus.Confirmed;
                refreshByStatus();
                popupWindow.dismiss();
            }
        });
        popupContentView.findViewById(R.id.fl_confirmed_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = LSScheduleInviteHandleStatus.Completed;
                refreshByStatus();
                popupWindow.dismiss();
            }
        });
        popupContentView.findViewById(R.id.fl_confirmed_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = LSScheduleInviteHandleStatus.Missed;
                refreshByStatus();
                popupWindow.dismiss();
            }
        });
        popupContentView.findViewById(R.id.fl_confirmed_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = LSScheduleInviteHandleStatus.Canceled;
                refreshByStatus();
                popupWindow.dismiss();
            }
        });
        typeSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four-argument showAsDropDown, with a gravity, exists only from API 19, hence
                // the check. A y offset of minus the selector's height moves the popup up from the
                // selector's bottom edge to its top, so it opens over the selector.
                if (Build.VERSION.SDK_INT > 18) {
                    popupWindow.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight(), 3);
                } else {
                    popupWindow.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight());
                }
                // Marks the current status in the popup each time it opens.
                updateStatusIcons();
            }
        });
    }

    /**
     * Full refresh for the current status: shows the spinner, relabels the selector, syncs the
     * popup checkmarks, then loads. A status outside the four leaves the label unchanged.
     */
    private void refreshByStatus() {
        recyclerView.showRefreshing();
        if (status == LSScheduleInviteHandleStatus.Confirmed){
            typeTextView.setText(getText(R.string.schedule_ooo_confirmed_list_type1));
        } else if (status == LSScheduleInviteHandleStatus.Completed){
            typeTextView.setText(getText(R.string.schedule_ooo_confirmed_list_type2));
        } else if (status == LSScheduleInviteHandleStatus.Missed){
            typeTextView.setText(getText(R.string.schedule_ooo_confirmed_list_type3));
        } else if (status == LSScheduleInviteHandleStatus.Canceled){
            typeTextView.setText(getText(R.string.schedule_ooo_confirmed_list_type4));
        }
        updateStatusIcons();

        loadInvites(status);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadInvites(status);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The retry and reload paths call showContent and skip the spinner and relabel steps of
        // refreshByStatus.
        showContent();
        loadInvites(status);
    }

    /**
     * The parameter shadows the field, and the callback uses this captured value. A reply is
     * therefore filtered by the status it was requested for, even if the user has picked another
     * since.
     */
    private void loadInvites(final LSScheduleInviteHandleStatus status) {
        hideEmptyState();
        // All send flags are requested, and filtering by status happens here on the client. Each
        // reply clears and rebuilds items, so whichever reply arrives last wins.
        scheduleManager.getInviteList(status, LSScheduleSendFlagType.All, new Consumer<List<LSScheduleInviteItem>>() {
            @Override
            public void accept(List<LSScheduleInviteItem> lsScheduleInviteItems) throws Exception {
                items.clear();
                // A null or empty reply leaves items empty, which leads to the empty state below.
                if (null != lsScheduleInviteItems && lsScheduleInviteItems.size() > 0){
                    for(LSScheduleInviteItem item : lsScheduleInviteItems){
                        if (status == LSScheduleInviteHandleStatus.Confirmed){
                            if (item.status == LSScheduleInviteHandleStatus.Confirmed){
                                // Active confirmed items go straight to the activity group, before
                                // any time check.
                                if (item.isActive){
                                    item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_activity;
                                } else {
                                    int start = item.startTime;
                                    int end = item.endTime;
                                    // Times compare in whole seconds. Example: start 1000, end
                                    // 4600, now 2000 gives started. With now 500, 500 seconds
                                    // remain, and the helper turns that into minutes for the
                                    // 30-minute will-start test.
                                    int now = TimeUtils.toSeconds(System.currentTimeMillis());
                                    if (start <= now && now < end){
                                        item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_started;
                                    } else if (start > now){
                                        if (ScheduleDurationHelper.secondsToCeilMinutes(start - now) <= 30){
                                            item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_will_start;
                                        } else {
                                            // More than 30 minutes away, items split by hasRead;
                                            // neither of these types has a group header.
                                            if (item.hasRead){
                                                item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_has_read;
                                            } else {
                                                item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_no_read;
                                            }
                                        }
                                    } else {
                                        // Reached when now is at or past end, so a confirmed item
                                        // whose time has ended is still classed as started.
                                        item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_started;
                                    }
                                }
                                items.add(item);
                            }
                        } else if (status == LSScheduleInviteHandleStatus.Completed){
                            // The other statuses are only filtered; no confirmedType is assigned
                            // to them here.
                            if (item.status == LSScheduleInviteHandleStatus.Completed){
                                items.add(item);
                            }
                        } else if (status == LSScheduleInviteHandleStatus.Missed){
                            if (item.status == LSScheduleInviteHandleStatus.Missed){
                                items.add(item);
                            }
                        } else if (status == LSScheduleInviteHandleStatus.Canceled){
                            if (item.status == LSScheduleInviteHandleStatus.Canceled){
                                items.add(item);
                            }
                        }
                    }
                }
                // The empty view is shown before the adapter is notified; the spinner stops in
                // both cases.
                if (items.size() == 0){
                    showEmptyState();
                }
                stopRefreshing();
                adapter.notifyDataSetChanged();
                // Unread counts are fetched again after every completed load, whatever the status.
                UnreadNumManager.getInstance().fetchUnreadNum();
            }
        });
    }

    private void showEmptyState() {
        // Runs only while an activity is attached, because the text comes from its resources; the
        // guide text is cleared.
        if (getActivity() != null){
            if (getActivity() != null){
                String desc = getActivity().getResources().getString(R.string.schedule_ooo_confirmed_list_empty);
                setEmptyDesc(desc);
                setGuideText("");
            }
            showEmptyView();
        }
    }

    private void updateStatusIcons(){
        // Exactly one of the four checkmarks is visible, matching status; options 1 to 4 map to
        // Confirmed, Completed, Missed and Canceled.
        if (status == LSScheduleInviteHandleStatus.Confirmed) {
            popupContentView.findViewById(R.id.img_selected_1).setVisibility(View.VISIBLE);
            popupContentView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_3).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_4).setVisibility(View.GONE);
        } else if (status == LSScheduleInviteHandleStatus.Completed) {
            popupContentView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_2).setVisibility(View.VISIBLE);
            popupContentView.findViewById(R.id.img_selected_3).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_4).setVisibility(View.GONE);
        } else if (status == LSScheduleInviteHandleStatus.Missed) {
            popupContentView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_3).setVisibility(View.VISIBLE);
            popupContentView.findViewById(R.id.img_selected_4).setVisibility(View.GONE);
        } else if (status == LSScheduleInviteHandleStatus.Canceled) {
            popupContentView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_3).setVisibility(View.GONE);
            popupContentView.findViewById(R.id.img_selected_4).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onReVisible(){
        super.onReVisible();
        // onResume already refreshes, so the first onReVisible call is skipped and each later call
        // refreshes.
        if (!firstVisit){
            refreshByStatus();
        }
        firstVisit = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the current status through the full refresh path.
        refreshByStatus();
    }

    @Override
    public void reload(){
        super.reload();
        showContent();
        loadInvites(status);
    }

    @Override
    public void onStartClick(LSScheduleInviteItem lsScheduleInviteItem) {
        // Builds a one-on-one URL from the invite's anchor and hands it to UrlAccessGuard;
        // anchorInfo must be non-null.
        LSScheduleAnchorItem anchorItem = lsScheduleInviteItem.anchorInfo;
        String url = LiveUrlBuilder.createOneOnOneUrl(anchorItem.anchorId, anchorItem.nickName, anchorItem.avatarImg);
        final UrlAccessGuard guard = new UrlAccessGuard(activity);
        guard.canAccessUrl(url);
    }

    @Override
    public void onItemClick(LSScheduleInviteItem item) {
        // Opens the detail screen, keyed by the schedule id plus the anchor's id, name and avatar.
        ScheduleOOODetailActivity.start(activity, item.scheduleId, item.anchorInfo.anchorId, item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }
}
