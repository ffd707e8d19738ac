/*
 * Shows featured anchors in a two-column grid, loaded page by page, with a header row added when a
 * fresh first page has items. The network and follow callbacks do not update the list themselves.
 * They post Messages that handleUiMessage applies to the shared liveRoomList vector before
 * notifying the adapter. The voucher callback updates items under the vector's lock and then posts
 * a refresh message. Login, logout, retry, re-show and returning from home all reload from offset
 * zero, while pull-up appends from the current list size. Listeners registered in initData are
 * removed in onDestroy.
 */
package com.quatelin.livemodule.liveshow.home;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetFeaturedAnchorListCallback;
import com.quatelin.livemodule.httprequest.item.HotListItem;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.authorization.LoginListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.call.AnchorCallLauncher;
import com.quatelin.livemodule.liveshow.manager.FollowManager;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.sayhi.SayHiEditActivity;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Vector;

public class FeaturedListFragment extends BaseRecyclerViewFragment implements LoginListener{
    /**
     * Message codes handled in handleUiMessage; for MSG_LOAD_LIST, arg1 tells a load-more page
     * from a fresh first page.
     */
    private final static int MSG_LOAD_LIST = 1;
    private final static int MSG_REFRESH_ADAPTER = 2;
    private final static int MSG_FOLLOW_CHANGED = 3;

    private LiveRoomListAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * The adapter is given this same Vector instance, so what it shows is whatever this list holds
     * at the next notifyDataSetChanged.
     */
    private Vector<LiveRoomListItem> liveRoomList = new Vector<>();
    private VoucherManager voucherManager = new VoucherManager();
    private Consumer<FollowManager.FollowResult> favoriteConsumer;

    /**
     * Stays true until a load succeeds, or fails while items are already shown; onReVisible uses
     * it to choose a full reload or only a voucher refresh.
     */
    private boolean needReload = true;
    /**
     * Set only by successful loads; a failed load leaves the previous value, which then decides
     * whether pull-up stays enabled.
     */
    private boolean hasMore = false;

    private View headerView;
    /**
     * Keeps a second header from being inserted when several first pages arrive in a row.
     */
    private boolean headerAdded = false;

    //#######
    //# life cycle
    //#######
    @Override
    protected void initData() {
        super.initData();

        // Follow results are wrapped as a successful HttpResult with code -1 and posted as
        // MSG_FOLLOW_CHANGED, so the matching row is updated on the UI handler.
        favoriteConsumer=new Consumer<FollowManager.FollowResult>() {
            @Override
            public void accept(FollowManager.FollowResult followResult) throws Exception {
                HttpResult<LiveRoomListItem> httpResult = new HttpResult<>(true,-1,"",followResult.data);
                Message msg = Message.obtain();
                msg.what = MSG_FOLLOW_CHANGED;
                msg.obj = httpResult;
                sendUiMessage(msg);
            }
        };
        // Both registrations on these singletons are undone in onDestroy; without that they would
        // keep calling into a destroyed fragment.
        FollowManager.getInstance().addFollowResultListener(favoriteConsumer);
        LoginManager.getInstance().addListener(this);

        refreshList();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        logTag = FeaturedListFragment.class.getSimpleName();

        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);

        // The item's isFollow is not flipped here; it changes only when FollowManager reports back
        // through favoriteConsumer.
        adapter = new LiveRoomListAdapter(getContext(), liveRoomList);
        adapter.setOnLiveRoomListEventListener(new LiveRoomListAdapter.OnLiveRoomListEventListener() {
            @Override
            public void onSayHiClick(final LiveRoomListItem liveRoomListItem) {
                SayHiEditActivity.start(context, liveRoomListItem.userId, liveRoomListItem.nickName);
            }

            @Override
            public void onFollowClick(final LiveRoomListItem liveRoomListItem) {
                // Requests the opposite of the current follow state; the list item itself is
                // updated later by the follow result.
                FollowManager.getInstance().setFollow(liveRoomListItem, !liveRoomListItem.isFollow);
            }

            @Override
            public void onCallClick(LiveRoomListItem liveRoomListItem) {
                AnchorCallLauncher.getInstance().startCall(context, liveRoomListItem.userId);
            }
        });
        recyclerView.getRecyclerView().setAdapter(adapter);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused while the list is dragged or flung and resumed once
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
    }

    @Override
    protected void onBackFromHomeInTimeInterval() {
        super.onBackFromHomeInTimeInterval();
        Log.d(logTag, "onBackFromHomeInTimeInterval");
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
        FollowManager.getInstance().removeFollowResultListener(favoriteConsumer);
    }

    //=======================Logic Method==========================
    private void refreshList(){
        showContent();
        requestFeaturedList(false);
    }

    private void addListHeader(){
        if(!headerAdded){
            // A new header view is inflated whenever headerAdded is false, including after
            // removeListHeader has detached the previous one.
            headerView = getActivity().getLayoutInflater().inflate(R.layout.view_live_featured_list_header, null, false);
            recyclerView.getRecyclerView().addHeaderView(headerView);
        }
        headerAdded = true;
    }

    private void removeListHeader(){
        if(headerAdded && headerView != null){
            recyclerView.getRecyclerView().removeHeaderView(headerView);
        }
        headerAdded = false;
    }

    private void refreshVoucherInfo(){
        Log.d(logTag, "updateVoucherAvailableInfo");
        // Vouchers are fetched only for a logged-in user with a non-empty list; otherwise the
        // adapter is still refreshed with the flags the items already carry.
        if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined
                && liveRoomList != null && liveRoomList.size() != 0){
            voucherManager.requestVoucherInfo(new VoucherManager.VoucherCallback(){
                @Override
                public void onVoucherUpdate(boolean isSuccess) {
                    Log.d(logTag, "onGetVoucherInfo-isSuccess:"+isSuccess);
                    if(isSuccess){
                        // Iterating a Vector is not atomic; holding its monitor stops clear and
                        // addAll, which lock the same object, from changing it mid-loop.
                        synchronized (liveRoomList){
                            for(LiveRoomListItem item : liveRoomList){
                                item.isHasPublicVoucherFree = voucherManager.hasFreeVoucher(item.userId, true);
                                item.isHasPrivateVoucherFree = voucherManager.hasFreeVoucher(item.userId, false);
                            }
                            sendEmptyUiMessage(MSG_REFRESH_ADAPTER);
                        }
                    }
                }
            });
        }else{
            Log.d(logTag, "**** cancel ****");
            sendEmptyUiMessage(MSG_REFRESH_ADAPTER);
        }
    }

    private void showEmptyState(){
        if(getActivity() != null){
            setEmptyDesc(getActivity().getResources().getString(R.string.featuredlist_empty_text));
            setEmptyDescBottom(getActivity().getResources().getString(R.string.featuredlist_empty_text_bottom));
            setGuideText(getActivity().getResources().getString(R.string.common_btn_search));
        }
        showEmptyView();
        removeListHeader();
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // When hosted by MainFragmentActivity, hiding the empty view also selects page 0 and
        // reapplies the empty-state texts, which removes the header.
        if(getActivity() != null && getActivity() instanceof MainFragmentActivity){
            ((MainFragmentActivity) getActivity()).setCurrentPage(0);
            showEmptyState();
        }
    }

    @Override
    public void reload(){
        super.reload();
        requestFeaturedList(false);
    }

    @Override
    protected void onRetry(){
        super.onRetry();
        refreshList();
    }

    //=======================Http Request====================
    /**
     * 获取推荐主播列表
     */
    private void requestFeaturedList(final boolean isLoadMore){
        // A refresh asks from offset 0, and load-more asks from the current size. For example,
        // with 20 rows shown, the next page is requested from offset 20 with PAGE_SIZE items.
        int start = 0;
        if(isLoadMore){
            start = liveRoomList.size();
        }
        LiveRequestOperator.getInstance().GetFeaturedAnchorList(start, PAGE_SIZE, new OnGetFeaturedAnchorListCallback() {
            @Override
            public void onGetFeaturedAnchorList(boolean isSuccess, int errCode, String errMsg, HotListItem[] itemList) {
                // The callback's outcome is packed into an HttpResult and posted, so the list and
                // adapter are changed only in handleUiMessage.
                HttpResult<HotListItem[]> httpResult = new HttpResult<HotListItem[]>(isSuccess, errCode, errMsg, itemList);
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_LIST;
                // arg1: 1 = load more, 0 = refresh from start
                msg.arg1 = isLoadMore ? 1 : 0;
                msg.obj = httpResult;
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_ADAPTER:{
                adapter.notifyDataSetChanged();
            }break;
            case MSG_LOAD_LIST: {
                // Stops the refresh indicator as soon as a page result arrives; it is stopped
                // again after every message type at the end.
                stopRefreshing();
                HttpResult<HotListItem[]> result = (HttpResult<HotListItem[]>) msg.obj;
                if (result.isSuccess) {
                    HotListItem[] itemList = result.data;
                    // A first-page result replaces the whole list, and the header is added only
                    // when that page has at least one item.
                    if(msg.arg1 == 0) {
                        liveRoomList.clear();
                        if(itemList != null && itemList.length > 0){
                            addListHeader();
                        }
                    }
                    if(itemList != null) {
                        liveRoomList.addAll(Arrays.asList(itemList));
                    }
                    // An empty list after merging shows the empty state, removes the header and
                    // ends paging.
                    if(liveRoomList == null || liveRoomList.size() == 0){
                        showEmptyState();
                        hasMore = false;
                    }else{
                        hideEmptyState();
                        hideErrorView();
                        // A short page ends paging. For example, with a page size of 20, a page of
                        // 12 disables pull-up, while exactly 20 keeps it enabled for one more
                        // request.
                        if(itemList == null || itemList.length < PAGE_SIZE){
                            hasMore = false;
                        }else{
                            hasMore = true;
                        }
                    }
                    // Voucher flags are refreshed only after first-page loads; appended items keep
                    // the flags they arrived with until the next refreshVoucherInfo.
                    if(msg.arg1 == 0) {
                        refreshVoucherInfo();
                    }
                    adapter.notifyDataSetChanged();
                    needReload = false;
                } else {
                    // If a failure arrives while rows are shown, it only raises a toast and keeps
                    // the list. On an empty list it shows the error view and sets needReload, so
                    // the next onReVisible tries again.
                    if (liveRoomList.size() > 0) {
                        if(getActivity() != null) {
                            ToastUtil.showToast(getActivity(), result.errMsg);
                        }
                        needReload = false;
                    } else {
                        showErrorView();
                        needReload = true;
                    }
                }
                // Pull-up is enabled only while the last successful page was full.
                if(hasMore){
                    setPullUpDisabled(false);
                }else{
                    setPullUpDisabled(true);
                }
            }break;
            case MSG_FOLLOW_CHANGED: {
                HttpResult<LiveRoomListItem> result = (HttpResult<LiveRoomListItem>) msg.obj;
                if(result.isSuccess) {
                    LiveRoomListItem bean = result.data;
                    // Matches rows by userId and updates only the first match; a result for an
                    // anchor not in the list changes no row but still refreshes the adapter.
                    for (LiveRoomListItem liveRoomList : liveRoomList){
                        if (liveRoomList.userId.equals(bean.userId)) {
                            liveRoomList.isFollow = bean.isFollow;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }break;
        }
        // Runs for every message type, so any pull gesture indicator is cleared even after a
        // follow or adapter refresh.
        stopRefreshing();
    }

    //#######
    //# UI Event
    //#######
    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        requestFeaturedList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        requestFeaturedList(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        Log.d(logTag, "onReVisible");
        // A pending reload restarts from the first page; otherwise only the voucher flags of the
        // rows already shown are refreshed.
        if(needReload){
            Log.d(logTag, "onReVisible reloadData");
            refreshList();
        }else{
            refreshVoucherInfo();
        }
    }

    //#######
    //# Login Event
    //#######
    @Override
    public void onLogin(boolean isSuccess, int errno, String errmsg, LoginItem item) {
        // Failed logins change nothing here, while any logout reloads, since voucher lookups
        // depend on the login status.
        if(isSuccess) {
            refreshList();
        }
    }

    @Override
    public void onLogout(boolean isPassiveLogout) {
        refreshList();
    }
}
