/*
 * Base class for a paged list of call-me authorizations; each subclass supplies the list type and
 * sends the request. loadList works out the page offset and calls requestList. The response comes
 * back to this fragment as the request callback, is posted as a Message, and handleUiMessage fills
 * the adapter, switches the empty and error views, shows or hides the floating add button, and
 * reports counts to OnScheduleCallListListener. The fields isLoadingMore, pageIndex and totalCount
 * connect each response to the request that caused it. Every loadList call overwrites
 * isLoadingMore, so requests that overlap share one flag.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationListCallback;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.call.CallTextFormatter;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ScheduledCallListAuthBaseFragment extends BaseRecyclerViewFragment implements OnGetCallMeAuthorizationListCallback {
    private static final int MSG_LOAD_LIST = 11;

    /**
     * Sets the page offset here and the request size in subclasses.
     */
    protected static final int AUTHORIZATION_PAGE_SIZE = 20;

    protected ScheduledCallListAuthAdapter adapter;
    /**
     * isLoadingMore is set by loadList and read when the response arrives.
     * hasAutoSwitchedToConfirmed limits onConfirmedFirstLoad to one call per fragment instance.
     * pageIndex starts at zero. totalCount is the last total the server reported and is what stops
     * load-more.
     */
    private boolean isLoadingMore;
    private boolean hasAutoSwitchedToConfirmed;
    private int pageIndex;
    private int totalCount;

    private View floatButtonView;

    private OnScheduleCallListListener listener;

    private View createEmptyView() {
        // Inflated without attaching, then handed to setEmptyView. Its button opens the same add
        // dialog as the floating button.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_schedule_call_list_auth_empty,
                getEmptyContainer(), false);
        ButtonRaised button = view.findViewById(R.id.layout_schedule_call_list_auth_float_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAuthDialog();
            }
        });
        return view;
    }

    /**
     * The floating button is added to contentRoot, and initView hides it at once. It only appears
     * after a successful load that returns items.
     */
    private void createFloatButton() {
        floatButtonView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_schedule_call_list_auth_float_btn, contentRoot, false);
        ButtonRaised floatButton = floatButtonView.findViewById(R.id.btn_add_new_float);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAuthDialog();
            }
        });
        addToContentRoot(floatButtonView);
    }

    private void showAddAuthDialog() {
        AddAuthBySelectDialog dialog = new AddAuthBySelectDialog(mContext);
        dialog.show();
    }

    private void setFloatButtonVisible(boolean isShow) {
        floatButtonView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setContainerColor(R.color.white);
        setEmptyView(createEmptyView());
        adapter = new ScheduledCallListAuthAdapter(mContext);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean can return null, and start also ignores an empty refNo, so a tap
                // without a usable item does nothing.
                LSCallMeAuthorizationItem itemBean = adapter.getItemBean(position);
                if (itemBean != null) {
                    ScheduledCallAuthorizationDetailActivity.start(mContext, itemBean.refNo);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // float button
        createFloatButton();
        setFloatButtonVisible(false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void reload() {
        // Resets to the first page.
        super.reload();
        loadList(false);
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        setFloatButtonVisible(false);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        setFloatButtonVisible(false);
    }

    @Override
    public void onGetCallMeAuthorizationList(boolean isSuccess, int errCode, String errMsg,
                                             int totalCount, LSCallMeAuthorizationItem[] list) {
        this.totalCount = totalCount;
        int size = list != null ? list.length : 0;

        List<LSCallMeAuthorizationItem> itemList = null;
        if (size > 0) {
            itemList = new ArrayList<>();
            itemList.addAll(Arrays.asList(list));
        }
        HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, itemList);
        Message message = Message.obtain();
        message.what = MSG_LOAD_LIST;
        message.obj = httpResult;
        sendUiMessage(message);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        HttpResult result = (HttpResult) msg.obj;
        switch (msg.what) {
            case MSG_LOAD_LIST: {
                List<LSCallMeAuthorizationItem> itemList = (List<LSCallMeAuthorizationItem>) result.data;
                // On success with items, the empty and error states are hidden and the button is
                // shown. On success with no items, only a first-page load clears the adapter and
                // shows the empty view; an empty load-more changes nothing.
                if (result.isSuccess) {
                    if (ListUtils.isList(itemList)) {
                        hideEmptyState();
                        hideErrorView();
                        setFloatButtonVisible(true);

                        // notify the listener once, the first time the confirmed list has data
                        if (!isLoadingMore && !hasAutoSwitchedToConfirmed
                                && getListType() == LSCallMeAutorizationListType.confiremd) {
                            hasAutoSwitchedToConfirmed = true;
                            if(null != listener) {
                                listener.onConfirmedFirstLoad();
                            }
                        }

                        // format the time text
                        for (LSCallMeAuthorizationItem item : itemList) {
                            item.dateOnString = CallTextFormatter
                                    .getDateOnText(mContext, item.dateOn,
                                            R.array.schedule_call_me_week_name_short);
                            String timeText = CallTextFormatter
                                    .formatHourRange(item.startHour, item.endHour);
                            item.fromString = mContext.getString(R.string.scheduled_call_list_tab_auth_from_tip,
                                    timeText, item.timeZone);
                        }
                        // The isLoadingMore flag tells updateData whether to append the page or
                        // replace the list.
                        adapter.updateData(itemList, isLoadingMore);
                    } else if (!isLoadingMore) {
                        adapter.setData(null);
                        showEmptyView();
                    }
                } else {
                    // Steps back the page that failed, so the next pull-up asks for it again. For
                    // example, a failing pageIndex 2 becomes 1, and the next load-more raises it
                    // to 2 again.
                    if (isLoadingMore && pageIndex > 0) {
                        pageIndex--;
                    }
                    // A full-screen error is shown only when nothing is on screen yet; otherwise
                    // the message appears as a toast and the rows that are already loaded stay
                    // visible.
                    if (adapter.getItemCount() == 0) {
                        showErrorView();
                    } else {
                        ToastUtil.showToast(getContext(), result.errMsg);
                    }
                }
                // Stops the refresh indicator after every response, whether it succeeded or
                // failed.
                stopRefreshing();

                // update count
                if(!isLoadingMore && null != listener) {
                    if(getListType() == LSCallMeAutorizationListType.confiremd) {
                        listener.onConfirmedCountLoaded(totalCount);
                    } else {
                        listener.onUnconfirmedCountLoaded(totalCount);
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("info","--------onResume-------------------- 0000000000");

        // Every resume reloads from page 0, replacing any pages that were loaded more.
        loadList(false);
    }

    /**
     * http request
     */
    protected void loadList(boolean isLoadMore) {
        isLoadingMore = isLoadMore;
        if (isLoadMore) {
            pageIndex += 1;
        } else {
            pageIndex = 0;
        }
        int offset = pageIndex * AUTHORIZATION_PAGE_SIZE;
        boolean isCanLoadMore = offset < totalCount;
        if (isLoadMore && !isCanLoadMore) {
            // nothing more to load: step the page index back
            if (--pageIndex < 0) {
                pageIndex = 0;
            }
            stopRefreshing();
        } else {
            requestList(isLoadMore, offset);
        }
    }

    public void setOnScheduleCallListListener(OnScheduleCallListListener listener) {
        this.listener = listener;
    }

    protected abstract LSCallMeAutorizationListType getListType();

    /**
     * request the http
     */
    protected abstract void requestList(boolean isLoadMore, int offset);

    @Override
    protected void onRetry() {
        super.onRetry();
        // Brings the content back into view before reloading the first page.
        showContent();
        loadList(false);
    }

    /**
     * Count callbacks arrive after each first-page load; onConfirmedFirstLoad arrives once, when
     * the confirmed list first has items.
     */
    public interface OnScheduleCallListListener{

        void onUnconfirmedCountLoaded(int count);

        void onConfirmedCountLoaded(int count);

        void onConfirmedFirstLoad();
    }
}
