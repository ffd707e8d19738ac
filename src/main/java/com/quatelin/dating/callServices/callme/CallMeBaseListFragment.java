/*
 * Shows a paged CallMe list in a recycler view, and each subclass picks the list type through
 * getListType. loadCallMeList requests a page and posts the result as a MSG_LIST_RESULT message
 * tagged with its mode (initial, refresh or load-more). handleUiMessage then updates the adapter,
 * the total count, the floating add button or the empty view, and notifies the optional listener.
 * A broadcast receiver, registered on attach and removed on detach, triggers refreshes. The
 * floating button and the empty view's button both open the lady chooser.
 */
package com.quatelin.dating.callServices.callme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.OnGetCallMeListCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeItem;
import com.quatelin.request.item.CallMeListItem;
import com.quatelin.request.item.HttpRespObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * CallMe页面授权和请求状态页面基类
 */
public abstract class CallMeBaseListFragment extends BaseRecyclerViewFragment {

    /**
     * The mode travels in Message.arg1, so the handler knows whether to replace or append items
     * and how to report a failure.
     */
    private static final int MODE_INITIAL = 0;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;


    /**
     * Both methods receive the list type, so one listener can serve several list fragments.
     */
    public interface CallMeListCallback {
        //当数据条数改变回调
        void onDataCountChanged(RequestJniLoveCall.CallMeListType type, int dataCount);
        //当首次展示页面回调（loading消失后）
        void onFirstPageLoaded(RequestJniLoveCall.CallMeListType type, boolean hasItem);
    }

    /**
     * handleUiMessage acts only on this code, apart from always calling finishRefresh.
     */
    private static final int MSG_LIST_RESULT = 3;//请求列表返回

    private CallMeListCallback listener;
    private CallMeListAdapter adapter;

    private Button addButton;
    /**
     * Set the first time an initial-mode load succeeds, so onFirstPageLoaded fires at most once
     * per instance, even when onReVisible reloads in initial mode; onDestroy does not reset it.
     */
    private boolean listenerNotified;

    //首次加载已取得列表数据
    private boolean hasData = false;

    //广播接收列表的更新通知
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WebSiteConfigManager.getInstance().getCurrentWebSiteType();

            // A refresh-mode reload keeps the current list on screen instead of showing the
            // loading view.
            if (action.equals("ACTION_AUTHORIZATION_LIST_REFRESH")) {
                loadCallMeList(0, MODE_REFRESH);
            }
        }
    };

    @Override
        protected void initData() {
        super.initData();
        // An initial-mode load shows the loading view while the first page is requested.
        loadCallMeList(0, MODE_INITIAL);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // A row click opens the detail screen with that row's order id and woman id.
        adapter = new CallMeListAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CallMeItem item = adapter.getItemBean(position);
                CallMeDetailActivity.start(getActivity(), item.orderId, item.womanId);
            }
        });

        LinearLayoutManager layoutMananger = new LinearLayoutManager(mContext);
        recyclerView.getRecyclerView().setLayoutManager(layoutMananger);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        setButtonTitle(getString(R.string.common_refresh));
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);

        // The floating button is added to the root layout hidden and only appears after a load
        // returns items.
        addAuthorizationButton(getRootLayout());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach keeps the receiver active for the whole
        // attachment, even after the view is destroyed.
        registerRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing hasData makes the next refreshList call do a full initial load.
        hasData = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterRefreshReceiver();
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Turns off pull-up once the adapter holds the server's total: 20 items with a dataCount
        // of 20 disables it, while 10 of 20 leaves it on.
        setPullUpDisabled(adapter.getItemCount() >= getPageBean().getDataCount());
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Coming back into view reloads in initial mode, with the loading view; listenerNotified
        // stops a second first-page callback.
        loadCallMeList(0, MODE_INITIAL);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        //下拉刷新列表
        loadCallMeList(0, MODE_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        //加载更多
        loadCallMeList(0, MODE_LOAD_MORE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        //重试加载列表
        refreshList(false);
    }

    /**
     * With no data yet, this does an initial load with the loading view; otherwise it reloads in
     * refresh mode only when forced.
     */
    public void refreshList(boolean forceRefresh){
        if(!hasData){
            loadCallMeList(0, MODE_INITIAL);
        }else if(forceRefresh){
            loadCallMeList(0, MODE_REFRESH);
        }
    }

    public View findAddButton(){
        // Returns the empty view's add button only while that view is showing and populated;
        // otherwise null, even if the floating button is visible.
        if(emptyContainer.getVisibility() == View.VISIBLE && emptyContainer.getChildCount() > 0){
            return emptyContainer.findViewById(R.id.btnAdd);
        }
        return null;
    }

    protected abstract RequestJniLoveCall.CallMeListType getListType();

    /**
     * The listener may stay null; every call to it is guarded.
     */
    public void setListener(CallMeListCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if(msg.what == MSG_LIST_RESULT) {
            //展示列表
            showList();

            HttpRespObject result = (HttpRespObject) msg.obj;
            if (result.isSuccess) {

                CallMeListItem listItem = (CallMeListItem) result.data;
                //更新总条数
                getPageBean().setDataCount(listItem.dataCount);
                if(msg.arg1 == MODE_INITIAL || msg.arg1 == MODE_REFRESH){
                    if(listItem.callList != null && listItem.callList.length > 0){
                        adapter.updateData(Arrays.asList(listItem.callList), false);
                        // Only initial mode sets hasData; a refresh that returns items leaves it
                        // as it was, while an empty result in either mode clears it.
                        if(msg.arg1 == MODE_INITIAL){
                            hasData = true;
                        }
                        addButton.setVisibility(View.VISIBLE);
                    }else {
                        // A null or empty list clears the adapter, hides the floating button and
                        // shows an empty view with its own add button.
                        hasData = false;
                        adapter.setData(null);
                        addButton.setVisibility(View.GONE);
                        showEmptyView(createEmptyView());
                    }
                }else if(msg.arg1 == MODE_LOAD_MORE) {
                    // Passing true appends the returned page instead of replacing the list.
                    adapter.updateData(Arrays.asList(listItem.callList), true);
                }

                // The count callback fires for initial and refresh loads only, not for load-more.
                if(msg.arg1 == MODE_INITIAL || msg.arg1 == MODE_REFRESH){
                    if(listener != null){
                        listener.onDataCountChanged(getListType(), listItem.dataCount);
                    }
                }

                if(msg.arg1 == MODE_INITIAL && !listenerNotified){
                    listenerNotified = true;
                    if(listener != null){
                        // hasItem reflects the adapter after this update, so an empty first page
                        // reports false.
                        listener.onFirstPageLoaded(getListType(), adapter.getItemCount() > 0);
                    }
                }
            }else{
                //告知用户请求失败
                if(msg.arg1 == MODE_INITIAL) {
                    // A failed initial load shows the error view; later failures keep the current
                    // list and only show the error message as a toast while an activity is
                    // attached.
                    showErrorView();
                }else {
                    if(getActivity() != null) {
                        ToastUtil.showToast(getActivity(), result.errMsg);
                    }
                }
            }
        }

        // Runs for every message, not only list results, ending any pull state and working out
        // again whether pull-up stays enabled.
        finishRefresh();
    }

    private void addAuthorizationButton(FrameLayout root) {
        // Built in code and placed at the bottom-right of the root FrameLayout: 36dp high, 15dp
        // side padding, 10dp right margin and 20dp bottom margin.
        addButton = new Button(getActivity());
        addButton.setTextColor(getResources().getColor(R.color.white));
        addButton.setTextSize(14);
        addButton.setPadding(DisplayUtil.dip2px(getActivity(), 15), 0, DisplayUtil.dip2px(getActivity(), 15), 0);
        addButton.setBackgroundResource(R.drawable.rectangle_conner_18_solid_64bb30);
        addButton.setText(R.string.callme_list_add_authorization);
        addButton.setAllCaps(false);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止快速点击
                if(ButtonUtils.isFastDoubleClick(view.getId())) return;

                openLadyChooser();
            }
        });
        addButton.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(getActivity(), 36));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = DisplayUtil.dip2px(getActivity(), 10);
        params.bottomMargin = DisplayUtil.dip2px(getActivity(), 20);
        root.addView(addButton, params);
    }

    private View createEmptyView() {
        // Inflated without a parent and rebuilt each time the list turns empty, with a click
        // handler that works like the floating button's.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_emptyview_callme_anthorization, null);
        ((Button)view.findViewById(R.id.btnAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止快速点击
                if(ButtonUtils.isFastDoubleClick(view.getId())) return;

                openLadyChooser();
            }
        });

        return view;
    }

    private void openLadyChooser() {
        //打开Lady选择列表
        new CallMeLadyLoader().load(new CallMeLadyLoader.OnLadyListLoadedListener() {
            @Override
            public void onLadyListLoaded(boolean isSuccess, ArrayList<BaseLadyInfoBean> contacList, ArrayList<BaseLadyInfoBean> favoriateList, boolean isContactEmpty, boolean isFavoriteEmpty) {
                if(isSuccess) {
                    CallMeLadyChooseActivity.start(getActivity(), contacList, favoriateList, isContactEmpty, isFavoriteEmpty);
                }
            }
        });
    }

    private void loadCallMeList(int curCount, final int mode) {
        PageBean pageBean = getPageBean();

        // Only initial loads show the loading view; refresh and load-more rely on the pull
        // indicators.
        if (mode == MODE_INITIAL) {
            showLoading();
        }

        // The page index is stored on the PageBean before the request, so it holds the requested
        // page even if the request fails.
        int nextPageIndex = pageBean.getNextPager(curCount);
        pageBean.setPageIndex(nextPageIndex);

        RequestOperator.getInstance().GetCallMeList(nextPageIndex, pageBean.getPageSize(), getListType(), new OnGetCallMeListCallback() {
            @Override
            public void onGetCallMeList(boolean isSuccess, String errno, String errmsg, CallMeListItem item) {
                // The result is not applied here; it goes through sendUiMessage with the mode in
                // arg1, and handleUiMessage applies it.
                Message msg = Message.obtain();
                msg.what = MSG_LIST_RESULT;
                msg.obj = new HttpRespObject(isSuccess, errno, errmsg, item);
                msg.arg1 = mode;
                sendUiMessage(msg);
            }
        });
    }

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_AUTHORIZATION_LIST_REFRESH");
        BroadcastManager.registerReceiver(mContext, refreshReceiver, intentFilter);
    }

    private void unregisterRefreshReceiver() {
        // An IllegalArgumentException from unregistering is caught and printed, so onDetach
        // carries on.
        try {
            BroadcastManager.unregisterReceiver(mContext, refreshReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
