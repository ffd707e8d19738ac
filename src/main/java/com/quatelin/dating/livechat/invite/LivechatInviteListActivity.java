/*
 * Shows the chat invitations the current user received, with an HTML advert placed above them when
 * one is available. On create it registers for invite updates and chat events, reads cached advert
 * state, then builds the list from the chat manager's invite users. Users whose name and photo are
 * missing locally are requested from the server in batches, and the answers patch the rows.
 * Background callbacks are turned into handler messages, so list changes happen in
 * onHandleMessage. The ad and invite lists are merged into the one list the adapter reads, ads
 * first. Once the user picked from the list leaves invite state, the screen finishes.
 */
package com.quatelin.dating.livechat.invite;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdCacheHelper;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.contacts.InviteUpdateListener;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatEventListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.ChatInviteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivechatInviteListActivity extends BaseActionBarFragmentActivity implements InviteUpdateListener, LiveChatEventListener {

    /**
     * Message codes that carry callback results into onHandleMessage, where the lists and adapter
     * are changed.
     */
    private static final int MSG_TALK_USER_LIST = 0;
    private static final int MSG_INVITE_LIST = 1;
    private static final int MSG_AD_LOADED = 2;
    private static final int MSG_AD_FAILED = 3;

    //控件
    private ListView listView;
    private TextView emptyView;
    //Manager
    private ContactManager2 contactManager;
    private LiveChatManager2 liveChatManager;
    private WebSiteConfigManager webSiteConfigManager;
    //Adapter
    private InviteListAdapter adapter;

    /**
     * Invite rows rebuilt from the chat manager on each load; the ad rows and the merged list
     * below are kept separately so either side can change without rebuilding the other.
     */
    private List<InviteListItem> inviteItems;    //邀请好友列表
    private List<InviteListItem> adItems;   //广告列表
    private List<InviteListItem> displayItems; //合并后列表
    /**
     * Advert state shared by the request, the ad row and the click or show counting; never null
     * after loadAdvertItem.
     */
    private AdInviteListAdvertItem adItem;
    /**
     * Empty means no user has been picked from the list yet.
     */
    private String selectedUserId = "";
    /**
     * Users shown without local name and photo, keyed by user id; cleared and refilled on every
     * load of the invite list.
     */
    private HashMap<String, InviteUser> pendingUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_livechat_invite);

        listView = (ListView) findViewById(R.id.lvContainer);
        emptyView = (TextView) findViewById(R.id.emptyView);
        getAppBar().setTitle(getResources().getString(R.string.livechat_lady_invite_title), -1);

        liveChatManager = LiveChatManager2.getInstance();
        // Both listener registrations are undone in onDestroy; leaving one in place would keep
        // calling back into a finished activity.
        liveChatManager.registerEventListener(this);

        contactManager = ContactManager2.getInstance();
        contactManager.addInviteUpdateListener(this);

        inviteItems = new ArrayList<>();
        adItems = new ArrayList<>();
        displayItems = new ArrayList<>();
        pendingUserInfo = new HashMap<>();

        // The adapter keeps this same list object, so refreshDisplayItems must change it in place
        // rather than assign a new list.
        adapter = new InviteListAdapter(this, displayItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is into displayItems, which is the list the adapter draws, so it
                // matches the tapped row.
                InviteListItem item = displayItems.get(i);
                if (item.type == InviteListItem.Type.INVITE_ITEM) {  //邀请好友item
                    selectedUserId = item.webItem.userId;

                    // A camshare invitation opens the answer call screen; any other invitation
                    // opens the chat screen.
                    if (item.webItem != null && item.webItem.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
                        AnswerCallActivity.startIfAllowed(activity, item.webItem.userId, item.webItem.userName);
                    }else {
                        ChatActivity.launchChatActivity(activity, item.webItem.userId, item.webItem.userName, item.webItem.photoUrl, true, null);
                    }
                }
            }
        });

        webSiteConfigManager = WebSiteConfigManager.getInstance();
        if (webSiteConfigManager != null) {
            getAppBar().setAppbarBackgroundColor(getResources().getColor(webSiteConfigManager.getCurrentWebSite().getSiteColor()));
        }

        // The advert state must be loaded first because loadInviteList may start the advert
        // request, which reads adItem's fields.
        loadAdvertItem();
        loadInviteList();    //拉取邀请列表和广告列表
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the row lists; the adapter is not notified since the screen is going away.
        adItems.clear();
        inviteItems.clear();

        if(null != contactManager) {
            contactManager.removeInviteUpdateListener(this);
        }
        liveChatManager.unregisterEventListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from the chat or call screen, this screen closes once the picked user's chat
        // has left invite state.
        if (isSelectedUserChatting()) {
            finish();
            selectedUserId = "";
        }
    }

    /**
     * 查询当前列表所选好友是否已打开聊天
     */
    private boolean isSelectedUserChatting() {
        // True only when a user was picked and the chat manager no longer lists that user's chat
        // type as Invite.
        return !TextUtils.isEmpty(selectedUserId)
                && liveChatManager.getUserWithId(selectedUserId).chatType != LCUserItem.ChatType.Invite;
    }

    /**
     * 加载广告数据
     */
    private void loadAdvertItem() {
        // Uses the advert state cached for the invite list, or starts with an empty one when
        // nothing is cached.
        adItem = AdCacheHelper.getInviteListAdvertItem(activity);
        if (adItem == null) {
            adItem = new AdInviteListAdvertItem();
        }
    }

    private void loadHtmlAdvert(){
        // Gets the device id first, then asks for an advert for the Android invite space, passing
        // the last advert id (empty if none), when it was first got, and its show and click
        // counts.
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                RequestJniAdvert.GetHtmlAdvert(deviceId, adItem != null && adItem.adHtmlAdvert != null ? adItem.adHtmlAdvert.id : "",
                        adItem.firstGotTime, adItem.showTimes, adItem.clickTimes, RequestJniAdvert.AdvertHtmlSpaceType.SpaceAndroidInvite,
                        "", new OnGetHtmlAdvertCallback() {
                            @Override
                            public void OnGetHtmlAdvert(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert adHtmlAdvert) {
                                // On success the advert is stored in adItem before MSG_AD_LOADED
                                // is posted; on failure MSG_AD_FAILED is posted so the invite rows
                                // still get shown.
                                if (isSuccess && null != adHtmlAdvert) {
                                    adItem.setAdAdmireAdvert(activity, adHtmlAdvert);

                                    Message message = Message.obtain();
                                    message.what = MSG_AD_LOADED;
                                    sendMessage(message);
                                }else{
                                    Message message = Message.obtain();
                                    message.what = MSG_AD_FAILED;
                                    sendMessage(message);
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Rebuilds the merged list with ads first; one ad and three invites give the ad at position 0
     * and the invites at 1 to 3.
     */
    private void refreshDisplayItems() {
        if (adapter != null) {
            displayItems.clear();

            displayItems.addAll(adItems);
            displayItems.addAll(inviteItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载邀请列表
     */
    private void loadInviteList() {
        //获取邀请用户队列
        List<LCUserItem> lcInviteItems = liveChatManager.getInviteUsers();
        List<LCUserItem> lcSubInviteItems = new ArrayList<LCUserItem>();
        // Keeps at most 99 invites: 150 or 100 users give 99 rows, 42 users give 42.
        int length = lcInviteItems.size() >= 100 ? 99 : lcInviteItems.size();  //只显示前99个邀请列表
        for (int i=0; i<length; i++) {
            lcSubInviteItems.add(lcInviteItems.get(i));
        }

        //将邀请用户队列转换成对应邀请好友item
        inviteItems.clear();
        pendingUserInfo.clear();
        for (LCUserItem item : lcSubInviteItems) {
            // Name and photo come from the locally known talk-user info when it exists.
            LiveChatTalkUserListItem chatUserItem = liveChatManager.getTalkUserInfo(item.userId);
            InviteUser inviteUser = new InviteUser();
            inviteUser.userId = item.userId;
            inviteUser.userName = item.userName;
            LCMessageItem messageItem = item.getTheOtherLastMessage();
            // Users with no message from the other side get no row and are not requested.
            if (messageItem != null) {
                inviteUser.lastMessage = LiveChatMessageHelper.getMessageDisplayText(activity, messageItem);
                inviteUser.inviteType = messageItem.inviteType;
                if (chatUserItem != null) {
                    inviteUser.userName = chatUserItem.userName;
                    inviteUser.photoUrl = chatUserItem.imgUrl;
                } else {
                    //本地没有昵称头像信息，稍后从服务器获取
                    pendingUserInfo.put(item.userId, inviteUser);
                }

                //邀请消息 item 加到邀请好友列表
                InviteListItem inviteListItem = new InviteListItem();
                inviteListItem.type = InviteListItem.Type.INVITE_ITEM;
                inviteListItem.webItem = inviteUser;
                inviteItems.add(inviteListItem);
            }
        }

        // Missing user info is requested ten ids per call, so 23 pending users give requests of
        // 10, 10 and 3.
        List<String> list = new ArrayList<>();  //每10个好友请求一次头像信息
        for (String userId : pendingUserInfo.keySet()) {
            list.add(userId);
            if (list.size() >= 10) {
                liveChatManager.requestUsersInfo(list.toArray(new String[list.size()]));
                list.clear();
            }
        }
        if (list.size() > 0) {
            liveChatManager.requestUsersInfo(list.toArray(new String[list.size()]));
        }
        // With invites but no ad row yet, the refresh waits for the advert request to answer;
        // otherwise the list is shown now, with the empty view when there are no rows.
        if (inviteItems.size() > 0 && adItems.size() == 0) {
            loadHtmlAdvert();
        }else{
            listView.setEmptyView(emptyView);
            refreshDisplayItems();
        }
    }

    /**
     * 更新邀请好友项的昵称和照片
     *
     * @param item
     */
    private void updateUserInfo(LiveChatTalkUserListItem item) {
        if (inviteItems != null) {
            for (int i = 0; i < inviteItems.size(); i++) {
                InviteListItem inviteItem = inviteItems.get(i);
                if (inviteItem.type == InviteListItem.Type.INVITE_ITEM && inviteItem.webItem.userId.equals(item.userId)) {
                    // The chained assignment also writes the new name into the chat manager's user
                    // item, so later reloads of the list see it.
                    inviteItem.webItem.userName = liveChatManager.getUserWithId(inviteItem.webItem.userId).userName = item.userName;
                    inviteItem.webItem.photoUrl = item.imgUrl;
                }
            }
        }

        // Refreshes once per updated user, so a batch of ten answers notifies the adapter ten
        // times.
        refreshDisplayItems();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
            case MSG_TALK_USER_LIST: {  //获取用户头像昵称
                // Items are only the answers to the batched info requests; each one patches the
                // matching invite rows.
                LiveChatTalkUserListItem[] items = (LiveChatTalkUserListItem[]) msg.obj;
                if (items != null) {
                    for(LiveChatTalkUserListItem item : items) {
                        updateUserInfo(item);
                    }
                }
                break;
            }
            case MSG_INVITE_LIST: { //更新好友邀请列表
                // Rebuilds the invite rows from the manager, then checks whether the picked user's
                // chat has started meanwhile.
                loadInviteList();
                if (isSelectedUserChatting()) {  //如果所选好友的聊天已打开，则直接关闭本界面
                    finish();
                    selectedUserId = "";
                }
                break;
            }
            case MSG_AD_LOADED: {  //广告加载成功
                // Wraps the shared advert state in a web row for the adapter.
                InviteListItem webItem = new InviteListItem();
                webItem.type = InviteListItem.Type.WEB_ITEM;
                webItem.advertItem = adItem;

                //只有可显示且尚未加到adItems中的html广告，才加到集合中并在列表中显示
                boolean isNeedAdd = adItem.isShow;
                if(adItem.isShow) {
                    for (InviteListItem item : adItems) {
                        if (item.type == InviteListItem.Type.WEB_ITEM && item.advertItem.adHtmlAdvert.id.equals(webItem.advertItem.adHtmlAdvert.id)) {
                            isNeedAdd = false;
                            break;
                        }
                    }
                }

                if(isNeedAdd){
                    // Inserts the ad at the front and counts one show only when it is actually
                    // added.
                    adItems.add(0, webItem);
                    webItem.advertItem.onShow(activity);
                }

                refreshDisplayItems();

                break;
            }
            // With no advert the invite rows still need showing, so the list is refreshed anyway.
            case MSG_AD_FAILED: {  //广告加载失败，反正要显示列表，因此也刷新一下吧
                refreshDisplayItems();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onGetTalkUserList(LiveChatClientListener.LiveChatErrType errType, String errMsg, String[] userIds, LiveChatTalkUserListItem[] itemList) {
        // Only successful answers are forwarded; on error the rows keep showing the user id in
        // place of the name.
        if (errType == LiveChatClientListener.LiveChatErrType.Success) {
            Message msg = Message.obtain();
            msg.what = MSG_TALK_USER_LIST;
            msg.obj = itemList;
            sendMessage(msg);
        }
    }

    //好友邀请列表更新回调
    @Override
    public void onInviteUpdate(List<InviteUser> inviteItemList) {
        // The passed list is not used; the handler reloads the invites from the chat manager
        // instead.
        Message msg = Message.obtain();
        msg.what = MSG_INVITE_LIST;
        sendMessage(msg);
    }

    /**
     * The remaining chat event callbacks are left empty; this screen reacts only to talk-user info
     * and invite updates.
     */
    @Override
    public void onLoginResult(LiveChatClientListener.LiveChatErrType err, String error) {

    }

    @Override
    public void onLogin(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {

    }

    @Override
    public void onLogout(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {

    }

    @Override
    public void onKickOffline(LiveChatClientListener.KickOfflineType type) {

    }

    @Override
    public void onError(LiveChatClientListener.LiveChatErrType err, String errMsg) {

    }

    @Override
    public void onRecvUserInfo(final LCUserItem userItem) {

    }

    @Override
    public void onUserStatusChanged(String userId, LiveChatClient.UserStatusProtocol status) {

    }

    @Override
    public void onUserOnline(final LCUserItem userItem) {

    }

    @Override
    public void onGetOnlineUsers(final LiveChatClientListener.LiveChatErrType errno, final String errmsg, final LCUserItem[] userList) {

    }

    @Override
    public void onRecvChatInvite(final ChatInviteItem chatInviteItem) {

    }

    @Override
    public void onGetSessionInfo(final LiveChatClientListener.LiveChatErrType errno, final String errmsg, final String womanId, final LiveChatSessionInfoItem itemInfo) {

    }

    @Override
    public void onGetTalkUser(final LiveChatClientListener.LiveChatErrType errno, final String errmsg, final String womanId, final LiveChatTalkUserListItem item) {

    }

    @Override
    public void onGetWomanCamStatus(final LiveChatClientListener.LiveChatErrType errno, final String errmsg, final String womanId, final boolean isCam) {

    }

    @Override
    public void onRecvEmfNotice(final String womanId, final LiveChatClientListener.TalkEmfNoticeType emfType) {

    }

    @Override
    public void onRecvQuickMessages(final String ladyId, final List<String> quickMsg) {

    }

    @Override
    public void onGetUserList(final boolean bSuccess, final String errno, final String errmsg, final LCUserItem[] userList) {

    }

    @Override
    public void onGetCamStatus(final LiveChatClientListener.LiveChatErrType errno, final String errmsg, final LiveChatUserCamStatus[] items) {

    }

    @Override
    public void onGetUserDetail(final boolean bSuccess, final String errno, final String errmsg, final LCUserItem userItem) {

    }
}
