package com.quatelin.dating.callServices;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.adapter.ScheduledCallListAdapter;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.bean.ScheduledCallItemBean;
import com.quatelin.dating.callServices.bean.ScheduledCallListBean;
import com.quatelin.dating.callServices.bean.ScheduledCallListType;
import com.quatelin.dating.callServices.dial.DialRouter;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.request.OnQueryLoveCallListCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallUseStatusItem;
import com.quatelin.request.item.LoveCall;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The man's scheduled calls in two tabs: the calls the ladies accepted (to call), which a tap
 * dials, and the requests still waiting for or declined by the lady. The host hears whether new
 * requests wait (true) or not (false) after each load.
 */
public class ScheduledCallTabFragment extends BaseFragment {

    private static final int PAGE_SIZE = 100;
    private static final int MSG_LIST_LOADED = 1;

    private TextView toCallTab;
    private TextView requestTab;
    private ScheduledCallListAdapter toCallAdapter;
    private ScheduledCallListAdapter requestAdapter;
    private RecyclerView listView;
    private TextView emptyView;
    private ScheduledCallListType shownType = ScheduledCallListType.TO_CALL;
    private CallUseStatusItem callUseStatus;
    private OnResultListener unreadCountListener;

    public void setUnreadCountListener(OnResultListener listener) {
        this.unreadCountListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(inflater.getContext());
        int tabHeight = DisplayUtil.dip2px(inflater.getContext(), 44);
        toCallTab = createTab(ScheduledCallListType.TO_CALL);
        requestTab = createTab(ScheduledCallListType.REQUEST);
        tabs.addView(toCallTab, new LinearLayout.LayoutParams(0, tabHeight, 1f));
        tabs.addView(requestTab, new LinearLayout.LayoutParams(0, tabHeight, 1f));
        root.addView(tabs);

        FrameLayout body = new FrameLayout(inflater.getContext());
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        body.addView(listView);
        emptyView = new TextView(inflater.getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.scheduled_call_list_empty);
        emptyView.setVisibility(View.GONE);
        body.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        toCallAdapter = new ScheduledCallListAdapter(inflater.getContext(), ScheduledCallListType.TO_CALL);
        toCallAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                dial(toCallAdapter.getItemBean(position));
            }
        });
        requestAdapter = new ScheduledCallListAdapter(inflater.getContext(), ScheduledCallListType.REQUEST);
        return root;
    }

    private TextView createTab(final ScheduledCallListType type) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(type);
            }
        });
        return tab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showList(ScheduledCallListType.TO_CALL);
        reloadAllLists();
    }

    private void showList(ScheduledCallListType type) {
        shownType = type;
        toCallTab.setTextColor(type == ScheduledCallListType.TO_CALL ? Color.BLACK : Color.GRAY);
        requestTab.setTextColor(type == ScheduledCallListType.REQUEST ? Color.BLACK : Color.GRAY);
        listView.setAdapter(type == ScheduledCallListType.TO_CALL ? toCallAdapter : requestAdapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        ScheduledCallListAdapter adapter = shownType == ScheduledCallListType.TO_CALL ? toCallAdapter : requestAdapter;
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads both lists again (after a call was scheduled or changed).
     */
    public void reloadAllLists() {
        RequestOperator.getInstance().QueryLoveCallList(1, PAGE_SIZE, new OnQueryLoveCallListCallback() {
            @Override
            public void OnQueryLoveCallList(boolean isSuccess, String errno, String errmsg, LoveCall[] items, int itemCount, CallUseStatusItem callStatus) {
                ScheduledCallListBean listBean = new ScheduledCallListBean();
                listBean.callItems = new ArrayList<ScheduledCallItemBean>();
                listBean.callUseStatus = callStatus;
                if (items != null) {
                    String timeZone = TimeZone.getDefault().getID();
                    for (LoveCall item : items) {
                        String timeText = mContext == null ? "" : ScheduleTextFormatter.getScheduledTimeText(mContext, item.begintime, timeZone);
                        listBean.callItems.add(new ScheduledCallItemBean(item, timeText));
                    }
                }
                Message msg = Message.obtain();
                msg.what = MSG_LIST_LOADED;
                msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, listBean);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_LIST_LOADED) {
            return;
        }
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (!response.isSuccess) {
            if (!TextUtils.isEmpty(response.errmsg)) {
                ToastUtil.showToast(mContext, response.errmsg);
            }
            return;
        }
        ScheduledCallListBean listBean = (ScheduledCallListBean) response.body;
        callUseStatus = listBean.callUseStatus;
        List<ScheduledCallItemBean> toCall = new ArrayList<ScheduledCallItemBean>();
        List<ScheduledCallItemBean> requests = new ArrayList<ScheduledCallItemBean>();
        int newRequests = 0;
        for (ScheduledCallItemBean item : listBean.callItems) {
            if (item.authFlag == RequestJniLoveCall.CallAuthFlag.Confirmed) {
                toCall.add(item);
            } else {
                requests.add(item);
                if (!item.isDecline) {
                    newRequests++;
                }
            }
        }
        toCallAdapter.setData(toCall);
        requestAdapter.setData(requests);
        toCallTab.setText(ScheduleTextFormatter.getBadgeText(mContext, toCall.size(), R.string.scheduled_call_list_tab_left));
        requestTab.setText(ScheduleTextFormatter.getBadgeText(mContext, newRequests, R.string.scheduled_call_list_tab_right));
        updateEmptyView();
        if (unreadCountListener != null) {
            unreadCountListener.onResult(newRequests > 0);
        }
    }

    /**
     * Dials an accepted call through the dial flow.
     */
    private void dial(ScheduledCallItemBean item) {
        if (item == null || callUseStatus == null || mContext == null) {
            return;
        }
        DialBean dialBean = new DialBean(item.womanid, item.firstname, item.image);
        dialBean.copyCallScheduleData(callUseStatus, item.orderid, item.callid, item.centerid);
        new DialRouter().dial(mContext, dialBean);
    }
}
