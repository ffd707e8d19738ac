/*
 * Loads and shows the paged list of all sent greetings on page 0 of the say-hi screen. Every load
 * goes through loadSayHiList with a status code: 0 for the first load with the loading view, 1 for
 * a refresh and 2 for loading more. The request callback packs the result into a UI message, and
 * handleUiMessage then replaces the list, appends to it, or shows the empty or error view. The
 * sort order lives in a field that applyOrder changes before reloading from the top, and the page
 * bean's total count decides when pull-up loading is turned off.
 */
package com.quatelin.dating.sayhi;

import android.os.Message;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.request.OnGetSayHiListCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.SayHiItem;
import com.quatelin.request.item.SayHiListItem;

import java.util.Arrays;
import java.util.List;

/**
 * sayHi列表- all页
 */
public class SayHiListAllFragment extends SayHiListBastFragment {
    private SayHiAllAdapter adapter;
    /**
     * Starts as UnRead, the same order the all-page sort dialog has selected at first.
     */
    private RequestJniSayHi.SayHiOrderType orderType = RequestJniSayHi.SayHiOrderType.UnRead;

    public static SayHiListAllFragment newInstance() {
        return new SayHiListAllFragment();
    }

    @Override
    protected SayHiListType getListType() {
        return SayHiListType.ALL;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        adapter = new SayHiAllAdapter(mContext);
        adapter.setClickListener(new SayHiAllAdapter.OnSayHiAllClickListener() {
            @Override
            public void onItemClick(int position, SayHiItem item) {
                if(item != null) {
                    // Opens the detail screen with the greeting's id and an empty response id.
                    SayHiDetailActivity.start(mContext, item.sayHiId, "");
                }
            }
        });
        getListView().setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        // A pull-down reloads from offset 0 as a refresh (status 1), so the current list stays
        // visible instead of the loading view.
        loadSayHiList(0, 1);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        // The adapter's current row count is passed as the offset from which getNextPager works
        // out the next page to request.
        int curCount = adapter.getCount();
        loadSayHiList(curCount, 2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 首次加载显示loading，之后为刷新
        int opItem = 0;
        // firstLoad turns false after the first successful result, so every later resume reloads
        // with status 1 and no loading view.
        if (!firstLoad) {
            opItem = 1;
        }
        loadSayHiList(0, opItem);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the first-load path, loading view included.
        loadSayHiList(0, 0);
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Pull-up stays on only while fewer rows are shown than the server's total. For example,
        // 20 rows shown of 20 turns it off, while 20 of 35 keeps it on.
        setPullUpDisabled(adapter.getCount() >= getPageBean().getDataCount());
    }

    /**
     * status: 0 初次加载, 1 刷新, 2 加载更多
     */
    private void loadSayHiList(final int curPageCount, final int status){
        PageBean pageBean = getPageBean();
        // Only the first-load status shows the loading view; refresh and load-more leave the
        // current view in place.
        if (status == 0) {
            showLoading();
        }
        RequestOperator.getInstance()
                .GetSayHiList(orderType, pageBean.getNextPager(curPageCount), pageBean.getPageSize(), new OnGetSayHiListCallback() {
                    @Override
                    public void onGetSayHiList(boolean isSuccess, String errno, String errmsg, SayHiListItem item) {
                        // The result is posted as a message instead of touching views here. arg1
                        // carries the status so the handler knows whether to replace or append.
                        Message msg = Message.obtain();
                        msg.arg1 = status;
                        if (isSuccess) {
                            msg.what = 3;
                            // A success with no list records a total of 0 and leaves obj null, and
                            // the handler shows that as empty for status 0 or 1.
                            if (item != null && item.allList != null) {
                                getPageBean().setDataCount(item.totalCount);
                                msg.obj = Arrays.asList(item.allList);
                            } else {
                                getPageBean().setDataCount(0);
                            }
                        } else {
                            // what 3 means success and 4 means failure; a failure carries the
                            // server's message text in obj.
                            msg.what = 4;
                            msg.obj = errmsg;
                        }
                        sendUiMessage(msg);
                    }
                });
    }

    /**
     * Mark reply
     */
    public void markReplied(String sayHiId) {
        // Switches every matching unreplied item to replied and redraws. Items with a different
        // id, or already replied, are left as they are.
        List<SayHiItem> items = adapter.getItems();
        for(int i=0;i<items.size();i++) {
            if (items.get(i).sayHiId.equals(sayHiId)
                    && items.get(i).emfReply == RequestJniSayHi.SayHiEmfReplyType.Unreply) {
                items.get(i).emfReply = RequestJniSayHi.SayHiEmfReplyType.Reply;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 接收来自dialog的事件点击
     */
    public void applyOrder(RequestJniSayHi.SayHiOrderType orderBy){
        orderType = orderBy;
        // Scrolls to the top and refreshes from offset 0, so the new order starts from the first
        // page.
        getListView().smoothScrollToPosition(0);
        loadSayHiList(0, 1);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Drops the message when the fragment is no longer attached to an activity, because the
        // steps below work on its views and context.
        if (getActivity() == null) {
            return;
        }

        switch (msg.what) {
            case 3: {
                firstLoad = false;

                List<SayHiItem> list = (List<SayHiItem>) msg.obj;
                // Status 0 or 1 replaces the whole list, and only status 0 switches from the
                // loading view to the list. A null or empty result shows the empty view and clears
                // initialized.
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    if (ListUtils.isList(list)) {
                        adapter.replaceList(list);
                        if (msg.arg1 == 0) {
                            initialized = true;
                            showList();
                        }
                    } else {
                        initialized = false;
                        showEmptyView(createEmptyView());
                    }
                } else if(msg.arg1 == 2){
                    // Load-more adds only the items that are not already present, using
                    // appendUniqueList.
                    adapter.appendUniqueList(list);
                }
                break;
            }
            case 4: {
                // A failure on the first load shows the error view. Refresh and load-more failures
                // keep the list and show the message as a toast.
                if (msg.arg1 == 0) {
                    showErrorView();
                } else {
                    String errmsg = (String) msg.obj;
                    ToastUtil.showToast(mContext, errmsg);
                }
                break;
            }
            default:
                break;
        }

        // Runs after every message, so the refresh state ends and the pull-up limit is checked
        // again after any result.
        finishRefresh();
    }

}
