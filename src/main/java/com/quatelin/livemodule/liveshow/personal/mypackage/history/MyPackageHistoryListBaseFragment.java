/*
 * Runs a paged, pull-to-refresh list of consumption history and leaves only the request to
 * subclasses. First load, retry, reload and pull-down call loadHistory(false), and pull-up calls
 * loadHistory(true); loadHistory works out the start row and calls requestHistory.
 * onGetConsumptionHistory prepares the items and posts them, and handleUiMessage fills the adapter
 * or shows the empty or error view.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.OnGetConsumptionHistoryCallback;
import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MyPackageHistoryListBaseFragment extends BaseRecyclerViewFragment implements OnGetConsumptionHistoryCallback{

    protected static final int MSG_LOAD_HISTORY = 11;
    protected static final int HISTORY_PAGE_SIZE = 20;

    protected MyPackageHistoryAdapter adapter;

    /**
     * Page last requested, zero-based; the start row is pageIndex times HISTORY_PAGE_SIZE.
     */
    private int pageIndex = 0;
    /**
     * Row total from the latest answer; it starts at zero, so a pull-up before any answer sends no
     * request.
     */
    private int totalCount = 0;
    /**
     * Whether the pending request came from a pull-up; it is passed to updateData when the answer
     * arrives.
     */
    private boolean loadingMore;

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        MainFragmentActivity.launchWithTab(getActivity(), MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_DISCOVER);
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void reload() {
        super.reload();
        loadHistory(false);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        HttpResult result = (HttpResult) msg.obj;
        if (msg.what == MSG_LOAD_HISTORY){
            List<LSConsumptionHistoryItem> list = (List<LSConsumptionHistoryItem>) result.data;
            if (result.isSuccess){
                if (ListUtils.isList(list)){
                    hideEmptyState();
                    hideErrorView();
                    adapter.updateData(list, loadingMore);
                }else {
                    // An empty page shows the empty view only when nothing is listed yet; an empty
                    // load-more answer leaves the rows as they are.
                    if (adapter.getItemCount() == 0){
                        adapter.setData(null);
                        showEmptyView();
                    }
                }
            }else {
                // error
                if (adapter.getItemCount() == 0){
                    // With nothing listed the error view replaces the list; when rows are already
                    // shown, only a toast reports errMsg.
                    showErrorView();
                }else {
                    ToastUtil.showToast(getContext(), result.errMsg);
                }
            }
            stopRefreshing();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showContent();
        loadHistory(false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setContainerColor(R.color.white);
        setEmptyDescBottom(getString(R.string.my_package_history_list_empty_tip));
        setGuideVisible(false);
        adapter = new MyPackageHistoryAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    protected abstract MyPackageHistoryListEnum getHistoryListEnum();

    protected abstract void requestHistory(final boolean isLoadMore, final int startSize);

    protected void loadHistory(final boolean isLoadMore) {
        loadingMore = isLoadMore;
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }

        // Example: with totalCount 35, a first pull-up gives pageIndex 1 and startSize 20, and
        // since 20 < 35 it requests from row 20. The next pull-up gives startSize 40, which is not
        // below 35, so pageIndex drops back to 1 and only the refresh stops.
        int startSize = pageIndex * HISTORY_PAGE_SIZE;

        boolean hasMoreRecord = startSize < totalCount;
        if (isLoadMore && !hasMoreRecord) {
            // Undoing the increment keeps pageIndex on the last page actually requested.
            if (--pageIndex < 0) {
                pageIndex = 0;
            }
            // force stop
            stopRefreshing();
            return;
        }

        requestHistory(isLoadMore, startSize);
    }

    @Override
    public void onGetConsumptionHistory(boolean isSuccess, int errCode, String errMsg, LSConsumptionHistoryItem[] itemList, int totalCount) {
        // Stored even when the request failed; the next pull-up in loadHistory checks against it.
        this.totalCount = totalCount;
        List<LSConsumptionHistoryItem> list = null;

        if (itemList != null && itemList.length > 0){
            list = new ArrayList<>();
            for(LSConsumptionHistoryItem item : itemList){
                // Only post-stamp rows get a refKey:refValue description, and only when both parts
                // are non-empty; every other row gets an empty desc, which the adapter hides.
                if (getHistoryListEnum() == MyPackageHistoryListEnum.POST_STAMP
                        && !TextUtils.isEmpty(item.refKey)
                        && !TextUtils.isEmpty(item.refValue)){
                    item.desc = item.refKey + ":" + item.refValue;
                }else {
                    item.desc = "";
                }
                item.addTimeStr = DateUtil.getCurYearDateString(TimeUtils.toMillis(item.addTime));
                list.add(item);
            }
        }
        HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, list);
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_HISTORY;
        msg.obj = httpResult;
        // Views are not touched here; handleUiMessage picks the result up by MSG_LOAD_HISTORY.
        sendUiMessage(msg);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadHistory(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadHistory(true);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        loadHistory(false);
    }
}
