/*
 * Shows the user's favorite ladies as a paged, pull-to-refresh list, filtered by an online type,
 * and lets a long press open a lady's profile or remove her from favorites. Network callbacks from
 * RequestOperator and LadyManager do not touch views; they pack each result into a Message and
 * post it with sendUiMessage, and handleUiMessage applies it. Message arg1 carries the load mode
 * (0 initial, 1 pull-down, 2 pull-up), which decides whether a page replaces or extends the
 * adapter. The fragment registers with LiveChatManager2 in initData and unregisters in onDetach,
 * watching the loaded ladies' IDs and redrawing rows when a talk-user list arrives.
 */
package com.quatelin.dating.favorites;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.base.EmfListBubbleDialog;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.base.BaseListFragment;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatEventListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.LadyFavoriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite List
 */
public class FavoriteListFragment extends BaseListFragment implements FavoriteLadyAdapter.OnItemLongClickListener, LiveChatEventListener {

    /**
     * Created in initView and used by the load, remove and redraw paths, so initView must run
     * before any reply reaches handleUiMessage or finishRefresh.
     */
    private FavoriteLadyAdapter favoriteAdapter;
    //在线筛选类型
    private RequestEnum.FindFavLadyOnlineType onlineType;
    //收藏移除相关
    private static final int MSG_REMOVE_SUCCESS = 5;
    /**
     * These share handleUiMessage's switch with the literal codes 3 (load success) and 4 (load
     * failure) and with MSG_REFRESH_LIST, so every value must stay distinct.
     */
    private static final int MSG_REMOVE_FAILED = 6;
    /**
     * Adapter index chosen in the bubble menu; the success handler drops this row only if its
     * womanid still equals the removed ID, so a list reloaded in the meantime is left untouched.
     */
    private int removePosition;
    /**
     * Posted by onGetTalkUserList to redraw the rows without fetching data again.
     */
    private static final int MSG_REFRESH_LIST = 7;

    /**
     * 创建空视图
     */
    private View createEmptyView() {
        // A new empty view is built each time the list turns empty, which happens on an empty
        // initial or pull-down page or after the last favorite is removed, so its recommendations
        // are refreshed on every showing.
        FavoriteEmptyView emptyView = new FavoriteEmptyView(mContext);
        emptyView.refreshRecommends();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    public static FavoriteListFragment newInstance() {
        return new FavoriteListFragment();
    }

    /**
     * 重新加载收藏列表
     */
    private void reloadFavorites() {
        if (!initialized) {
            showLoading();
        }
        // Count 0 with mode 0 asks for the first page and sends the reply through the initial-load
        // branch of handleUiMessage, which can end in the list, the empty view or the error view.
        requestFavorites(0, 0);
    }

    /**
     * 请求收藏列表
     * @param curCount 当前列表个数
     * @param mode  数据加载模式（0初次/1下拉/2上拉）
     */
    private void requestFavorites(int curCount, final int mode) {
        // PageBean turns the current row count into the next page to request; modes 0 and 1 pass 0
        // to start from the first page, while pull-up passes the adapter count so the next page
        // follows the loaded rows.
        PageBean pageBean = getPageBean();
        //如果初次请求，显示初始化
        if (mode == 0) {
            showLoading();
        }
        // onlineType is read when the request is built, so a new filter must be stored before this
        // call is made.
        RequestOperator.getInstance().GetFavoriteList(
                pageBean.getNextPager(curCount),
                pageBean.getPageSize(), "", onlineType, new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] favoriteList, int totalCount) {
                        // The reply reaches the UI as a message: arg1 keeps the mode, what is 3 or
                        // 4, and obj holds either the converted FavoriteLady list or the error
                        // text.
                        Message message = Message.obtain();
                        message.arg1 = mode;
                        if (isSuccess) {
                            // The server total is stored before the message is sent; finishRefresh
                            // compares it with the adapter count to decide whether pull-up stays
                            // enabled.
                            getPageBean().setDataCount(totalCount);
                            //加载成功
                            message.what = 3;
                            message.obj = FavoriteLady.fromArray(favoriteList);
                        }else{
                            //加载失败
                            message.what = 4;
                            message.obj = errmsg;
                        }
                        sendUiMessage(message);
                    }
                });
    }

    /**
     * 请求移除收藏
     */
    private void removeFavorite(final String womanId) {
        ((BaseFragmentActivity)getActivity()).showProgressToast(getResources().getString(R.string.favorites_removeing));
        // The progress toast shown above is replaced by the success or failure toast in
        // handleUiMessage. On success obj is the removed ID, which the handler matches against the
        // row at removePosition; on failure obj is a RequestFailBean holding the error code and
        // message.
        LadyManager.getInstance().removeFavorite(womanId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message message = Message.obtain();
                if (isSuccess) {
                    message.what = MSG_REMOVE_SUCCESS;
                    message.obj = womanId;
                } else {
                    message.what = MSG_REMOVE_FAILED;
                    message.obj = new RequestFailBean(errno, errmsg);
                }
                sendUiMessage(message);
            }
        });
    }

    /**
     * 移出收藏（检测聊天状态）
     */
    private void removeFavoriteWithChatCheck(final FavoriteLady bean) {
        //判断女士是否会话中
        if (LiveChatManager2.getInstance().getUserItem(bean.womanid).isInSession()) {
            //结束会话
            LiveChatManager2.getInstance().endChat(bean.womanid);
        }
        // Any live chat session the lady is in is ended first; the removal request is sent whether
        // or not a session existed.
        removeFavorite(bean.womanid);
    }

    /**
     * 获取聊天用户列表后刷新列表
     */
    @Override
    public void onGetTalkUserList(final LiveChatClientListener.LiveChatErrType errType, final String errmsg, final String userIds[], final LiveChatTalkUserListItem[] itemList) {
        // The reply's contents are ignored; only a redraw is queued, and it goes through the UI
        // message path instead of touching the adapter from this callback.
        Message message = new Message();
        message.what = MSG_REFRESH_LIST;
        sendUiMessage(message);
    }

    /**
     * 展示在线筛选后内容
     */
    public void setOnlineTypeAndReload(RequestEnum.FindFavLadyOnlineType onlineType) {
        // The new type is stored before reloading because requestFavorites reads the field when it
        // builds the request.
        this.onlineType = onlineType;
        reloadFavorites();
    }

    /**
     * 显示气泡菜单
     */
    @Override
    public void onItemLongClick(final int position, final View view) {
        // Both buttons look up the row by the position captured at long-press time. Delete records
        // that position in removePosition before sending the request, so the success handler knows
        // which row to drop.
        final EmfListBubbleDialog dialog = new EmfListBubbleDialog(mContext) {
            @Override
            public void onLeftClick() {
                FavoriteLady bean = favoriteAdapter.getItems().get(position);
                LadyDetailActivity.launch(getActivity(), bean.womanid, true);
            }

            @Override
            public void onRightClick() {
                removePosition = position;
                FavoriteLady bean = favoriteAdapter.getItems().get(position);
                removeFavoriteWithChatCheck(bean);
            }
        };
        dialog.setLeftText(getString(R.string.view_profile));
        dialog.setRightText(getString(R.string.common_btn_delete));
        dialog.setClickedView(view);
        dialog.show();
        // The pressed row stays gray while the menu is open; the dismiss listener restores its
        // touch feedback background.
        view.setBackgroundResource(R.color.gray);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.setBackgroundResource(R.drawable.touch_feedback_holo_light);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // A reply can arrive after the fragment has left its activity; returning here avoids
        // touching resources and views then, and also skips finishRefresh.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            //加载成功
            case 3: {
                List<FavoriteLady> ladies = (List<FavoriteLady>)msg.obj;
                // Modes 0 and 1 replace the adapter contents, and only mode 0 sets initialized and
                // shows the list; an empty page clears initialized and shows a new empty view
                // instead. Mode 2 appends while dropping duplicates, so a page that overlaps
                // loaded rows does not repeat them.
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    if (ListUtils.isList(ladies)) {
                        favoriteAdapter.replaceList(ladies);
                        if (msg.arg1 == 0) {
                            initialized = true;
                            showList();
                        }
                    } else {
                        initialized = false;
                        showEmptyView(createEmptyView());
                    }
                } else if (msg.arg1 == 2) {
                    favoriteAdapter.appendUniqueList(ladies);
                }

                //添加女士ID监听
                String[] womanids = new String[ladies.size()];
                // The IDs of this page's ladies, in page order, are handed to watchUsers; on
                // pull-up only the new page's IDs are sent, not the whole list.
                for(int i=0; i<ladies.size(); i++){
                    womanids[i] = ladies.get(i).womanid;
                }
                LiveChatManager2.getInstance().watchUsers(womanids);
            }
            break;
            //加载失败
            case 4: {
                // A failed initial load swaps the screen for the error view, whose retry leads to
                // onRetry; a failed refresh or page keeps the current rows and only toasts a
                // non-empty error message.
                if (msg.arg1 == 0) {
                    showErrorView();
                }
                else{
                    String errMsg = (String) msg.obj;
                    if(getActivity()!=null && !TextUtils.isEmpty(errMsg)){
                        ToastUtil.showToast(getActivity(), errMsg);
                    }
                }
            }
            break;
            case MSG_REMOVE_SUCCESS:{
                String removeId = (String) msg.obj;
                if(getActivity()!=null) {
                    ((BaseFragmentActivity) getActivity()).updateToastSuccess(getResources().getString(R.string.favorites_removed));
                }
                // Example: deleting row 2 of 5 whose womanid matches drops it, gives the adapter
                // the remaining 4 and lowers the stored total by one so the pull-up check stays
                // right. Removing the last row clears the adapter and shows the empty view, and
                // that branch leaves the total unchanged.
                List<FavoriteLady> list = favoriteAdapter.getItems();
                if (ListUtils.isValidPosition(list, removePosition) && removeId.equals(list.get(removePosition).womanid)) {
                    list.remove(removePosition);
                    if (ListUtils.isList(list)) {
                        // A new list is passed to replaceList, not the adapter's own list, which
                        // was just edited in place.
                        List<FavoriteLady> tempList = new ArrayList<>();
                        tempList.addAll(list);
                        favoriteAdapter.replaceList(tempList);
                        getPageBean().setDataCount(getPageBean().getDataCount() - 1);
                    } else {
                        favoriteAdapter.clearItems();
                        showEmptyView(createEmptyView());
                    }
                }
            }
            break;
            case MSG_REMOVE_FAILED: {
                ((BaseFragmentActivity) mContext).updateToastFailed(getResources().getString(R.string.favorites_remove_failed));
            }
            break;
            case MSG_REFRESH_LIST:{
                favoriteAdapter.notifyDataSetChanged();
            }
            break;
        }
        // Runs after every handled message, including removals and redraws, so the pull-up state
        // is recomputed each time.
        finishRefresh();
    }

    @Override
    protected void initData() {
        super.initData();
        // The filter starts unlimited; the listener registered here is removed in onDetach.
        onlineType = RequestEnum.FindFavLadyOnlineType.UnLimit;
        LiveChatManager2.getInstance().registerListener(this);
        reloadFavorites();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        favoriteAdapter = new FavoriteLadyAdapter(getActivity());
        favoriteAdapter.setLongClickListener(this);
        getListView().setAdapter(favoriteAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LiveChatManager2.getInstance().unregisterListener(this);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        // Pull-down refetches from count 0 in mode 1, replacing the rows without setting
        // initialized or calling showList.
        requestFavorites(0, 1);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        // Pull-up asks for the page after the rows already shown; mode 2 makes the handler append
        // it.
        requestFavorites(favoriteAdapter.getCount(), 2);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        reloadFavorites();
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Pull-up is disabled once the adapter holds at least the server total; for example 20
        // rows of a total of 20 disables it, and 20 of 35 leaves it on.
        setPullUpDisabled(favoriteAdapter.getCount() >= getPageBean().getDataCount());
    }

    /**
     * This and the other empty LiveChatEventListener callbacks below carry events this list does
     * not act on.
     */
    @Override
    public void onLoginResult(LiveChatClientListener.LiveChatErrType errType, String userid) {

    }

    @Override
    public void onUserStatusChanged(String userId, LiveChatClient.UserStatusProtocol statuType) {

    }

    @Override
    public void onGetUserDetail(boolean isSuccess, String userId, String errCode, LCUserItem userItem) {

    }

    @Override
    public void onKickOffline(LiveChatClientListener.KickOfflineType type) {

    }

    @Override
    public void onGetUserList(boolean isSuccess, String tabType, String errCode, LCUserItem[] userList) {

    }

    /**
     * 接收聊天邀请
     */
    @Override
    public void onRecvChatInvite(ChatInviteItem chatInviteItem) {

    }

    @Override
    public void onRecvUserInfo(LCUserItem info) {

    }

    @Override
    public void onRecvEmfNotice(String s, LiveChatClientListener.TalkEmfNoticeType talkEmfNoticeType) {

    }

    /**
     * 获取指定女士的会话信息
     */
    @Override
    public void onGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String erroMsg, String inviteId, LiveChatSessionInfoItem sessionInfoItem) {

    }

    @Override
    public void onUserOnline(LCUserItem lcUserItem) {

    }

    @Override
    public void onError(LiveChatClientListener.LiveChatErrType liveChatErrType, String errno) {

    }

    @Override
    public void onGetTalkUser(LiveChatClientListener.LiveChatErrType errType, String erroMsg, String inviteId, LiveChatTalkUserListItem sessionInfoItem) {

    }

    @Override
    public void onGetOnlineUsers(LiveChatClientListener.LiveChatErrType errType, String erroMsg, LCUserItem[] userList) {

    }

    @Override
    public void onGetBlockedUsers(String source, List<String> userList) {

    }

    @Override
    public void onUpdateFavorite(LiveChatClientListener.LiveChatErrType errType, String errMsg, String userId, boolean isFavorite) {

    }

    @Override
    public void onSetBlockResult(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isBlock) {

    }

    @Override
    public void onGetCamStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, LiveChatUserCamStatus[] items) {

    }

    @Override
    public void onSetAutoInvite(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isEnable) {

    }
}
