/*
 * Loads and shows the paged list of replies on page 1 of the say-hi screen, using the same
 * status-coded load and UI-message flow as the all-sent page. After each successful first load or
 * refresh, it requests the unread reply count and hands it to the listener the host set. Tapping a
 * reply opens its detail directly unless SayHiUtils marks it as unread and not free. In that case
 * the balance is fetched first: the detail opens only when the balance reaches the minimum say-hi
 * fee, and otherwise a say-hi tip for the woman is shown. The tapped item waits in selectedItem
 * across that asynchronous check.
 */
package com.quatelin.dating.sayhi;

import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;

import java.util.Arrays;
import java.util.List;

public class SayHiListResponseFragment extends SayHiListBastFragment{

    /**
     * Message codes for the two count requests, kept apart from the 3 and 4 used by list loads.
     */
    private static final int MSG_CHECK_BALANCE = 21;
    private static final int MSG_UNREAD_COUNT = 22;

    private SayHiResponseAdapter adapter;
    /**
     * Item from the last tap, read again when the balance reply arrives; a newer tap before that
     * reply replaces it.
     */
    private SayHiResponseItem selectedItem;
    private UnreadCountListener unreadCountListener;
    /**
     * Starts as UnRead, matching the order the sort dialog has selected at first.
     */
    private RequestJniSayHi.SayHiResponseOrderType orderType = RequestJniSayHi.SayHiResponseOrderType.UnRead;
    private void requestUnreadCount(){
        // Calls the count service with only the seventh flag set; the handler reads sayHiUnReadNum
        // from the result.
        RequestOperator.getInstance().GetCount(false, false, false,
                false, false, false,
                true, false, false,
                false, false, false,
                false, false, false,
                false, new OnOtherGetCountCallback() {
            @Override
            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_UNREAD_COUNT;
                // A failure and a null item both become a null obj, and the handler then skips the
                // listener.
                msg.obj = (!isSuccess || item == null)?null:item;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * check  balance
     */
    private void requestBalanceCount(){
        // Same count call with only the first flag set; the handler reads money from the result.
        RequestOperator.getInstance().GetCount(true, false, false,
                false, false, false,
                false, false, false,
                false, false, false,
                false, false, false,
                false, new OnOtherGetCountCallback() {
            @Override
            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_CHECK_BALANCE;
                // A failed or empty reply leaves obj null, and the handler counts that as a
                // balance of 0.0.
                msg.obj = (!isSuccess || item == null)?null:item;
                sendUiMessage(msg);
            }
        });
    }

    public static SayHiListResponseFragment newInstance() {
        return new SayHiListResponseFragment();
    }

    @Override
    protected SayHiListType getListType() {
        return SayHiListType.REPLY;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        adapter = new SayHiResponseAdapter(mContext, new SayHiResponseClickListener() {
            @Override
            public void onResponseClick(int position, SayHiResponseItem item) {
                selectedItem = item;
                // Unread replies that are not free need a balance check first; the detail then
                // opens only from the MSG_CHECK_BALANCE branch of the handler.
                if(SayHiUtils.isUnreadNotFree(item)){
                    requestBalanceCount();
                }else{
                    openDetail(item);
                }
            }
        });
        getListView().setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadResponseList(0, 1);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        int curCount = adapter.getCount();
        loadResponseList(curCount, 2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 首次加载显示loading，之后为刷新
        int opItem = 0;
        // After the first successful load, every resume refreshes quietly with status 1.
        if (!firstLoad) {
            opItem = 1;
        }

        loadResponseList(0, opItem);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadResponseList(0, 0);
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Turns pull-up off once the shown rows reach the server total, for example 40 of 40.
        setPullUpDisabled(adapter.getCount() >= getPageBean().getDataCount());
    }

    /**
     * Mark read
     */
    public void markRead(String responseId){
        // Marks every matching unread reply as read and redraws; replies already read are not
        // touched.
        List<SayHiResponseItem> items = adapter.getItems();
        for(int i=0;i<items.size();i++) {
            if (items.get(i).responseId.equals(responseId)
                    && !items.get(i).isReadFlag) {
                items.get(i).isReadFlag = true;
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * status: 0 初次加载, 1 刷新, 2 加载更多
     */
    private void loadResponseList(final int curPageCount, final int status){
        PageBean pageBean = getPageBean();
        // Only status 0 shows the loading view.
        if (status == 0) {
            showLoading();
        }
        RequestOperator.getInstance()
                .GetSayHiResponseList(orderType, "", pageBean.getNextPager(curPageCount), pageBean.getPageSize(), new OnGetSayHiResponseListCallback() {
                    @Override
                    public void onGetSayHiResponseList(boolean isSuccess, String errno, String errmsg, SayHiResponseListItem item) {
                        // Same message packing as the all-sent page: arg1 holds the status, and
                        // what is 3 on success or 4 on failure.
                        Message msg = Message.obtain();
                        msg.arg1 = status;
                        if (isSuccess) {
                            msg.what = 3;
                            // A success without a list records a total of 0 and sends a null list,
                            // which shows as empty on a first load or refresh.
                            if (item != null && item.responseList != null) {
                                getPageBean().setDataCount(item.totalCount);
                                msg.obj = Arrays.asList(item.responseList);
                            } else {
                                getPageBean().setDataCount(0);
                            }
                        } else {
                            msg.what = 4;
                            msg.obj = errmsg;
                        }
                        sendUiMessage(msg);
                    }
                });
    }

    /**
     * 打开详情页
     */
    private void openDetail(SayHiResponseItem item){
        // With a null item nothing opens, for example when a balance reply arrives and no item was
        // stored.
        if (item == null) {
            return;
        }
        // Passes both the greeting id and the reply id to the detail screen.
        SayHiDetailActivity.start(mContext, item.sayHiId, item.responseId);
    }

    /**
     * Shows the say-hi tip for the selected woman instead of the detail. Nothing happens unless an
     * item is selected and the host is a BaseFragmentActivity.
     */
    private void openChatWithWoman(){
        if(selectedItem != null){
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseActivity = (BaseFragmentActivity) activity;
                SayHiUtils.showSayHiTip(baseActivity, selectedItem.womanId, selectedItem.photoURL, selectedItem.firstName);
            }
        }

    }

    /**
     * 接收来自dialog的事件点击
     */
    public void applyOrder(RequestJniSayHi.SayHiResponseOrderType orderBy){
        orderType = orderBy;
        // Scrolls to the top and refreshes from offset 0, so the new order starts from the first
        // page.
        getListView().smoothScrollToPosition(0);
        loadResponseList(0, 1);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Skips all handling once the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 3: {
                firstLoad = false;

                List<SayHiResponseItem> list = (List<SayHiResponseItem>) msg.obj;
                // Status 0 or 1 replaces the list or shows the empty view, and also requests the
                // unread count again. Load-more (status 2) appends without a count request.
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
                    //拉取列表成功，刷新未读数
                    requestUnreadCount();
                } else if (msg.arg1 == 2) {
                    adapter.appendUniqueList(list);
                }
                break;
            }
            case 4: {
                if (msg.arg1 == 0) {
                    showErrorView();
                } else {
                    String errmsg = (String) msg.obj;
                    ToastUtil.showToast(mContext, errmsg);
                }
                break;
            }
            // Forwards the unread reply count only when the request succeeded and a listener is
            // set; the host then either passes the count to tab 1 or selects tab 1.
            case MSG_UNREAD_COUNT:{
                //未读数变化
                OtherGetCountItem countItem = (OtherGetCountItem)msg.obj;
                if(countItem != null && unreadCountListener != null){
                    unreadCountListener.onUnreadCount(countItem.sayHiUnReadNum);
                }
                break;
            }
            case MSG_CHECK_BALANCE:{
                // Example: with a minimum fee of 1.0, a balance of 1.5 opens the detail and a
                // balance of 0.5 shows the tip. A failed balance request counts as 0.0, so it
                // shows the tip unless the minimum fee is 0 or less.
                double minFee = SayHiUtils.getMinSayHiFee();
                double balance = 0.0;
                OtherGetCountItem countItem = (OtherGetCountItem)msg.obj;
                if(countItem != null){
                    balance = countItem.money;
                }
                if (balance >= minFee ) {
                    openDetail(selectedItem);
                } else {
                    openChatWithWoman();
                }
                break;
            }
            default:
                break;
        }

        // Also runs after count messages, so the pull-up limit is checked again even when the list
        // did not change.
        finishRefresh();
    }

    /**
     * Set by the host's pager adapter when it creates this fragment.
     */
    public void setUnreadCountListener(UnreadCountListener listener) {
        unreadCountListener = listener;
    }

    /**
     * Receives the server's unread reply count after each first load or refresh of this list.
     */
    public interface UnreadCountListener{
        void onUnreadCount(int unreadCount);
    }

}
