/*
 * Shows the schedule invites still waiting for an answer, and lets the user switch between the two
 * sender groups (Anchor or Man) through a popup under a header bar. Every switch, resume,
 * re-visible, retry, reload or pull-down calls loadInvites with the current sendFlagType. That
 * call refills the shared invites list that the adapter renders, then asks for a fresh unread
 * count. Accepting an invite goes through the same repository; a success reloads the list, and a
 * failure is routed by its mapped error type to a toast, a credits purchase dialog or a mail
 * dialog.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteRepository;
import com.quatelin.livemodule.liveshow.schedule.ScheduleMailDialog;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOODetailActivity;
import com.quatelin.livemodule.liveshow.schedule.UnreadNumManager;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PendingFragment extends BaseRecyclerViewFragment
        implements PendingAdapter.OnPendingActionListener {

    /**
     * Header bar placed above the list by addTopView; tapping it opens the type popup.
     */
    private View typeSelectorView;
    /**
     * Popup content holding the two type rows and their check-mark images; it is inflated once and
     * reused by every PopupWindow show.
     */
    private View typeListView;
    /**
     * Label inside typeSelectorView that shows the name of the selected type; switchType sets it.
     */
    private TextView typeTextView;
    private PendingAdapter pendingAdapter;

    private ScheduleInviteRepository scheduleManager;
    /**
     * Sender filter used by every list load; it starts as Anchor and only the popup rows change
     * it.
     */
    private LSScheduleSendFlagType sendFlagType = LSScheduleSendFlagType.Anchor;
    /**
     * One list instance shared with PendingAdapter; loads change its contents in place, so the
     * adapter keeps seeing the same data.
     */
    private List<LSScheduleInviteItem> invites = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view and the recyclerView wrapper that onActivityCreated
        // later configures.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        //创建指定type选择
        typeSelectorView = inflater.inflate(R.layout.view_schedule_ooo_list_type_selector, container, false);

        // Both header and popup views are inflated with attachToRoot false: the header is attached
        // later by addTopView, and the popup content is handed to a PopupWindow.
        typeListView = inflater.inflate(R.layout.view_schedule_ooo_pending_list_type_list, container, false);

        TAG = PendingFragment.class.getSimpleName();
        Log.d(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This lookup must run before the first switchType, which onResume triggers, because
        // switchType writes to typeTextView.
        typeTextView = typeSelectorView.findViewById(R.id.tv_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        // The adapter receives the invites list itself, not a copy, so notifyDataSetChanged after
        // a load is enough to refresh rows.
        pendingAdapter = new PendingAdapter(getContext(), invites);
        pendingAdapter.setEventListener(this);
        recyclerView.setAdapter(pendingAdapter);
        // 1dp spacing is applied around items, with 0 at the top and bottom.
        int around = DisplayUtil.dip2px(activity, 1);
        int topAndBottom = DisplayUtil.dip2px(activity, 0);
        SpacingDecoration decoration = new SpacingDecoration(topAndBottom, around, true);
        recyclerView.getRecyclerView().addItemDecoration(decoration);

        // The repository is built with type Unknow; status and sender filter are passed on each
        // getInviteList call instead.
        scheduleManager = new ScheduleInviteRepository(LSScheduleInviteType.Unknow);

        //head
        addTopView(typeSelectorView);

        setupTypeSelector();

        // Pull-up paging is off, so each load fetches the whole pending list in one request.
        recyclerView.setCanPullUp(false);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Returning to this page reloads with the current filter, so invites answered elsewhere
        // drop out.
        switchType();
    }

    @Override
    public void onResume() {
        super.onResume();
        switchType();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The content view is shown again before loading, because the error view that made retry
        // available would otherwise stay on top.
        showContent();
        loadInvites(sendFlagType);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadInvites(sendFlagType);
    }

    @Override
    public void reload() {
        super.reload();
        showContent();
        loadInvites(sendFlagType);
    }

    private void setupTypeSelector() {

        // The popup is as wide as its parent and as tall as its content; the false argument makes
        // it non-focusable.
        PopupWindow popupWindow = new PopupWindow(typeListView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);


        typeListView.findViewById(R.id.fl_pending_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets the filter, reloads through switchType (which also updates label
                // and check marks), and then closes the popup.
                sendFlagType = LSScheduleSendFlagType.Anchor;
                switchType();
                popupWindow.dismiss();
            }
        });

        typeListView.findViewById(R.id.fl_pending_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFlagType = LSScheduleSendFlagType.Man;
                switchType();
                popupWindow.dismiss();
            }
        });

        typeSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The showAsDropDown overload that takes a gravity exists only from API 19, so
                // older devices use the three-argument form.
                if(Build.VERSION.SDK_INT > 18){
                    // The y offset of minus the header height moves the popup up so that it opens
                    // over the header itself, not below it.
                    popupWindow.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight(), Gravity.LEFT);
                }else {
                    popupWindow.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight());
                }

                // Check marks are refreshed each time the popup opens so they match sendFlagType.
                updateTypeSelection();
            }
        });
    }

    /**
     * Shows the check mark of the selected row and hides the other; a sendFlagType other than
     * Anchor or Man leaves both as they were.
     */
    private void updateTypeSelection() {
        if(sendFlagType == LSScheduleSendFlagType.Anchor){
            typeListView.findViewById(R.id.img_selected_1).setVisibility(View.VISIBLE);
            typeListView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
        }
        else if(sendFlagType == LSScheduleSendFlagType.Man){
            typeListView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_2).setVisibility(View.VISIBLE);
        }
    }

    private void switchType() {
        // The refresh indicator is shown here; loadInvites stops it when its callback runs.
        recyclerView.showRefreshing();
        if(sendFlagType == LSScheduleSendFlagType.Anchor){
            typeTextView.setText(getText(R.string.schedule_ooo_pending_list_type1));
        }
        else if(sendFlagType == LSScheduleSendFlagType.Man){
            typeTextView.setText(getText(R.string.schedule_ooo_pending_list_type2));
        }

        updateTypeSelection();

        loadInvites(sendFlagType);
    }

    /**
     * The parameter shadows the field of the same name; every caller passes the field's current
     * value.
     */
    private void loadInvites(LSScheduleSendFlagType sendFlagType) {
        // Any earlier empty view is hidden first, so it does not stay visible while new data is
        // loading.
        hideEmptyState();

        // Only invites with Pending status are requested, so accepted or declined invites are left
        // out of the result.
        scheduleManager.getInviteList(
                LSScheduleInviteHandleStatus.Pending,
                sendFlagType, new Consumer<List<LSScheduleInviteItem>>() {
                    @Override
                    public void accept(List<LSScheduleInviteItem> lsScheduleInviteItems) throws Exception {
                        // The list is cleared before adding, so a null or empty result leaves it
                        // empty and triggers the empty state below.
                        invites.clear();
                        if (lsScheduleInviteItems != null && lsScheduleInviteItems.size() > 0) {
                            invites.addAll(lsScheduleInviteItems);
                        }

                        if (invites.size() == 0) {
                            showEmptyState();
                        }

                        stopRefreshing();

                        pendingAdapter.notifyDataSetChanged();

                        // refresh the unread count
                        UnreadNumManager.peekInstance().fetchUnreadNum();
                    }
                });
    }

    /**
     * Sets the empty-state description, clears the guide text and shows the empty view, but only
     * while the fragment is attached to an activity.
     */
    private void showEmptyState() {
        if (getActivity() != null) {
            if (getActivity() != null) {
                setEmptyDesc(getActivity().getResources().getString(R.string.schedule_ooo_confirmed_list_empty));
                setGuideText("");
            }
            showEmptyView();
        }
    }

    //Adapter
    @Override
    public void onAccept(LSScheduleInviteItem inviteItem) {
        // The invite is accepted with its own scheduleId and duration, and the result comes back
        // through the Consumer.
        scheduleManager.acceptInvite(
                inviteItem.scheduleId,
                inviteItem.duration, new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {
                        if (httpRespObject.isSuccess) {
                            if (getActivity() != null) {
                                ToastUtil.showToast(getActivity(),
                                        getResources().getString(R.string.schedule_invite_accept_success_tips));
                            }

                            // Reloading with the Pending filter makes the accepted invite
                            // disappear from the list.
                            loadInvites(sendFlagType);
                        } else {
                            Log.i("Taylor", "LiveChatTalkActivity doAcceptSchedule onAcceptScheduleInvite:" + httpRespObject.errMsg);
                            // errCode is mapped to HttpLccErrType for each branch;
                            // already-accepted, already-declined and unmatched codes all end in a
                            // toast of the server message.
                            if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED) {
                                ToastUtil.showToast(activity, httpRespObject.errMsg);
                            } else if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED) {
                                ToastUtil.showToast(activity, httpRespObject.errMsg);
                            } else if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_NO_CREDIT
                                    || IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT) {
                                // Both credit error types open the purchase dialog for this
                                // invite's anchor, using its id, avatar and nickname.
                                ScheduleDurationHelper.showCreditsPurchaseDialog(activity, inviteItem.anchorInfo.anchorId, inviteItem.anchorInfo.avatarImg, inviteItem.anchorInfo.nickName, false);
                            } else if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_READ_BEFORE){
                                // This case shows the server message in a ScheduleMailDialog tied
                                // to the invite's refId.
                                ScheduleMailDialog dialog = new ScheduleMailDialog(activity, inviteItem.refId, inviteItem.anchorInfo.nickName);
                                dialog.showMessageDialog(httpRespObject.errMsg);
                            } else {
                                ToastUtil.showToast(activity, httpRespObject.errMsg);
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(LSScheduleInviteItem lsScheduleInviteItem) {
        // Opens the detail screen for the invite's schedule, passing the anchor's id, nickname and
        // avatar.
        ScheduleOOODetailActivity.start(activity,
                lsScheduleInviteItem.scheduleId,
                lsScheduleInviteItem.anchorInfo.anchorId,
                lsScheduleInviteItem.anchorInfo.nickName,
                lsScheduleInviteItem.anchorInfo.avatarImg);
    }

    @Override
    public void onView(LSScheduleInviteItem lsScheduleInviteItem) {
        // Performs the same navigation as onItemClick, so both item actions open one detail
        // screen.
        ScheduleOOODetailActivity.start(activity,
                lsScheduleInviteItem.scheduleId,
                lsScheduleInviteItem.anchorInfo.anchorId,
                lsScheduleInviteItem.anchorInfo.nickName,
                lsScheduleInviteItem.anchorInfo.avatarImg);
    }
}
