/*
 * Shows the live-chat invites held by ContactManager2, with an optional HTML advert row placed
 * above them. onAttach registers for invite and live-chat events. onCreateView builds the view and
 * calls initData, which creates the lists and adapter, loads the cached advert state and does the
 * first loadInvites. Later invite changes and talk-user replies arrive as callbacks that only post
 * a message code. handleUiMessage then reloads invites, fills in missing names and photos, or adds
 * the advert row. Each refresh rebuilds displayItems from adItems followed by inviteItems.
 * onDetach unregisters both listeners and empties the source lists.
 */
package com.quatelin.dating.contactsorinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdCacheHelper;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.contacts.InviteUpdateListener;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.invite.AdInviteListAdvertItem;
import com.quatelin.dating.livechat.invite.InviteListAdapter;
import com.quatelin.dating.livechat.invite.InviteListItem;
import com.quatelin.dating.livechat.invite.InviteUser;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatEventListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;
import java.util.List;

public class InvitesListFragment extends BaseFragment implements InviteUpdateListener, LiveChatEventListener{
	/**
	 * Message codes that the switch in handleUiMessage dispatches on; callbacks only post these
	 * codes.
	 */
	private static final int MSG_LIVE_CHAT_USERS = 0;
	private static final int MSG_INVITES = 1;
	private static final int MSG_AD = 2;
	private static final int MSG_EMPTY = 3; //没有拉取到广告商数据返回

	private View emptyView;
	private ListView listView;
	private ButtonRaisedQN onlineLadyButton;

	/**
	 * inviteItems and adItems are the sources; displayItems is the list given to the adapter and
	 * is rebuilt from them.
	 */
	private List<InviteListItem> inviteItems;
	private List<InviteListItem> adItems;
	private List<InviteListItem> displayItems;
	/**
	 * Holds the advert state sent with each advert request and filled by a successful reply; every
	 * advert row points at this one object.
	 */
	private AdInviteListAdvertItem adAdvertItem;
	private InviteListAdapter adapter;

	private ContactManager2 contactsManager;
	private LiveChatManager2 liveChatManager;

	/**
	 * Skipped until initData has created the adapter. displayItems is cleared and refilled in
	 * place because the adapter keeps a reference to this same list.
	 */
	private void refreshDisplayList(){
		if(adapter != null){
			displayItems.clear();
			displayItems.addAll(adItems);
			displayItems.addAll(inviteItems);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds inviteItems from the manager's current list. Users with no cached talk-user entry
	 * are collected and requested in a single call, and their names arrive later through
	 * onGetTalkUserList.
	 */
	private void loadInvites(){
		List<InviteUser> inviteList = contactsManager.getInviteList();
		inviteItems.clear();
		List<String> unknownLadyIds = new ArrayList<>();
		if(inviteList != null) {
			for (InviteUser ui : inviteList) {
				InviteListItem item = new InviteListItem();
				item.type = InviteListItem.Type.INVITE_ITEM;
				item.webItem = ui;
				inviteItems.add(item);
				// A cached entry fills in the name and photo only when the invite has no name yet,
				// so an existing name is kept.
				LiveChatTalkUserListItem talkItem = liveChatManager.getTalkUserItem(ui.userId);
				if (talkItem == null){
					unknownLadyIds.add(ui.userId);
				}else if(TextUtils.isEmpty(item.webItem.userName)){
					item.webItem.userName = talkItem.userName;
					item.webItem.photoUrl = talkItem.imgUrl;
				}
			}
			if(unknownLadyIds.size() > 0){
				liveChatManager.requestTalkUserList(unknownLadyIds.toArray(new String[unknownLadyIds.size()]));
			}
		}
		// With invites and no advert yet, the list is not refreshed here; the advert reply (MSG_AD
		// or MSG_EMPTY) refreshes it. For example, 3 invites and 0 ads start an advert request,
		// while 0 invites set the empty view and refresh at once.
		if(inviteItems.size() > 0 && adItems.size() == 0){
			loadHtmlAdvert();
		}else{
			listView.setEmptyView(emptyView);

			refreshDisplayList();
		}
	}

	/**
	 * Finds every invite row with the reply's userId, writes the name into the live-chat user item
	 * as well, and copies the name and photo onto the invite. It refreshes the list once per call.
	 */
	private void updateInviteUser(LiveChatTalkUserListItem item){
		if(inviteItems != null){
			for(int i=0; i<inviteItems.size(); i++){
				InviteListItem itemEx = inviteItems.get(i);
				if(itemEx.type == InviteListItem.Type.INVITE_ITEM){
					if(itemEx.webItem.userId.equals(item.userId)){
						LCUserItem liveChatEx = liveChatManager.getUserItem(itemEx.webItem.userId);
						liveChatEx.userName = item.userName;
						itemEx.webItem.userName = liveChatEx.userName;
						itemEx.webItem.photoUrl = item.imgUrl;
					}
				}
			}
		}
		refreshDisplayList();
	}

	/**
	 * Gets the device id first, then asks for the invite-space HTML advert, sending the previous
	 * advert id with its first-got time and its show and click counts.
	 */
	private void loadHtmlAdvert() {
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				RequestJniAdvert.GetHtmlAdvert(deviceId, adAdvertItem !=null && adAdvertItem.adHtmlAdvert!=null?adAdvertItem.adHtmlAdvert.id:"", adAdvertItem.firstGotTime, adAdvertItem.showTimes, adAdvertItem.clickTimes,
						RequestJniAdvert.AdvertHtmlSpaceType.SpaceAndroidInvite, "", new OnGetHtmlAdvertCallback() {
							@Override
							public void OnGetHtmlAdvert(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert item) {
								// A reply that succeeds with an item is stored into adAdvertItem
								// before MSG_AD is posted. Any other reply posts MSG_EMPTY, which
								// only refreshes the list.
								if(isSuccess && item != null){
									adAdvertItem.setAdAdmireAdvert(mContext,  item);

									Message msg = Message.obtain();
									msg.what = MSG_AD;
									sendUiMessage(msg);
								}else{
									Message msg = Message.obtain();
									msg.what = MSG_EMPTY;
									sendUiMessage(msg);
								}
							}
						});
			}
		});
	}

	/**
	 * Reuses the cached invite-list advert so its id and counters carry over; otherwise it starts
	 * from a new, empty item.
	 */
	private void initAdvertItem(){
		adAdvertItem = AdCacheHelper.getInviteListAdvertItem(mContext);
		if(adAdvertItem == null){
            adAdvertItem = new AdInviteListAdvertItem();
        }
	}

	/**
	 * Failed lookups are ignored, so those invites keep the names and photos they already have.
	 */
	@Override
	public void onGetTalkUserList(LiveChatClientListener.LiveChatErrType errType, String errmsg, String[] userIds, LiveChatTalkUserListItem[] itemList) {
		if(errType == LiveChatClientListener.LiveChatErrType.Success){
			Message message = Message.obtain();
			message.what = MSG_LIVE_CHAT_USERS;
			message.obj = itemList;
			sendUiMessage(message);
		}
	}

	/**
	 * The passed list is not used; MSG_INVITES makes loadInvites read the manager's current list
	 * again.
	 */
	@Override
	public void onInviteUpdate(List<InviteUser> inviteItemList) {
		Message msg = Message.obtain();
		msg.what = MSG_INVITES;
		sendUiMessage(msg);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what){
			// updateInviteUser refreshes the list on each call, so a reply with n users causes n
			// refreshes.
			case MSG_LIVE_CHAT_USERS:
				LiveChatTalkUserListItem[] items = (LiveChatTalkUserListItem[])msg.obj;
				if(items != null){
					for(LiveChatTalkUserListItem item : items){
						updateInviteUser(item);
					}
				}
				break;
			case MSG_INVITES:
				// Skips the reload once the fragment no longer has an activity.
				if(getActivity() != null) {
					loadInvites();
				}
				break;

			case MSG_AD:
				InviteListItem item = new InviteListItem();
				item.type = InviteListItem.Type.WEB_ITEM;
				item.advertItem = adAdvertItem;
				boolean isExist = false;
				// The row is added only when the advert is marked to show and no advert row with
				// the same advert id is already in adItems. It is inserted at index 0 so it heads
				// the list, and onShow is called only for a newly added row.
				if(item.advertItem.isShow) {
					for (InviteListItem itemEx : adItems) {
						if (itemEx.type == InviteListItem.Type.WEB_ITEM) {
							if (itemEx.advertItem.adHtmlAdvert.id.equals(item.advertItem.adHtmlAdvert.id)) {
								isExist = true;
								break;
							}
						}
					}
					if (!isExist) {
						adItems.add(0, item);
						item.advertItem.onShow(mContext);
					}
				}

				refreshDisplayList();
				break;

			// The list is shown without an advert row.
			case MSG_EMPTY:
				refreshDisplayList();
				break;

		}
	}

	@Override
	protected void initData() {
		super.initData();
		inviteItems = new ArrayList<>();
		adItems = new ArrayList<>();
		displayItems = new ArrayList<>();
		// The adapter is created here, so refreshDisplayList does nothing before this point.
		adapter = new InviteListAdapter(getActivity(), displayItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes displayItems, the same list the adapter shows, so advert rows
				// count toward it.
				InviteListItem item = displayItems.get(position);
				if(item.type == InviteListItem.Type.INVITE_ITEM){
					// A camshare invite opens the camshare answer screen; any other invite opens
					// the chat screen. Advert rows are ignored by this listener.
					if(item.webItem != null && item.webItem.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE){
						AnswerCallActivity.startIfAllowed(mContext, item.webItem.userId, item.webItem.userName);
						//GA
						AnalyticsManager.getInstance().reportEvent("camshare_entrance_tracking", "11009");
					}else {
						ChatActivity.launchChatActivity(mContext, item.webItem.userId, item.webItem.userName, item.webItem.photoUrl, true, null);
						//GA
						AnalyticsManager.getInstance().reportEvent("livechat_entrance_tracking", "11009");
					}
				}
			}
		});

		// The advert item must exist before loadInvites, because loadInvites can start an advert
		// request that reads its fields.
		initAdvertItem();
		loadInvites();
	}

	/**
	 * Listeners are registered before the view exists. A callback that arrives that early only
	 * posts a message code.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		contactsManager = ContactManager2.getInstance();
		liveChatManager = LiveChatManager2.getInstance();
		if(liveChatManager != null){
			liveChatManager.registerLiveChatListener(this);
		}
		if(contactsManager != null){
			contactsManager.addInviteUpdateListener(this);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Inflates with a null container, then calls initData directly because the lists, adapter and
	 * first load all depend on listView being assigned first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_invite_list, null);
		listView = (ListView)view.findViewById(R.id.lvContainer);
		emptyView = view.findViewById(R.id.emptyView);
		onlineLadyButton = (ButtonRaisedQN)view.findViewById(R.id.btnOnlineLady);
		onlineLadyButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		onlineLadyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a broadcast asking for the online-lady list to refresh, then opens the
				// home screen.
				Intent intent = new Intent("qn.ACTION_REFRESH_ONLINE_LADY");
				BroadcastManager.sendBroadcast(mContext, intent);
				HomeActivity.launch(mContext);
			}
		});
		// The view is built here rather than from getLayoutResId, so the base does not fill it.
		initData();
		return view;
	}


	/**
	 * Removes both listeners so no further invite or live-chat callbacks reach this fragment.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if(liveChatManager != null){
			liveChatManager.unregisterLiveChatListener(this);
		}
		if(contactsManager != null){
			contactsManager.removeInviteUpdateListener(this);
		}
		// Both source lists are emptied, but displayItems keeps its rows until the next refresh.
		if(adItems != null) {
			adItems.clear();
		}
		if(inviteItems != null){
			inviteItems.clear();
		}
	}


	/**
	 * The remaining LiveChatEventListener callbacks have empty bodies; among live-chat events,
	 * this fragment reacts only to onGetTalkUserList.
	 */
	@Override
    public void onUserStatusChanged(String userId, LiveChatClient.UserStatusProtocol statuType) {

    }

    @Override
    public void onRecvChatInvite(ChatInviteItem item) {

    }

    @Override
    public void onRecvEmfNotice(String fromId, LiveChatClientListener.TalkEmfNoticeType noticeType) {

    }

    @Override
    public void onRecvUserInfo(LCUserItem userItem) {

    }

    @Override
    public void onGetUserDetail(boolean success, String errno, String errmsg, LCUserItem userItem) {

    }

    @Override
    public void onGetBlockedUsers(String ladyId, List<String> quickMsg) {

    }

    @Override
    public void onGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LiveChatSessionInfoItem item) {

    }

    @Override
    public void onUserOnline(LCUserItem userItem) {

    }

    @Override
    public void onGetTalkUser(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LiveChatTalkUserListItem item) {

    }

    @Override
    public void onUpdateFavorite(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, boolean isCam) {

    }

    @Override
    public void onGetOnlineUsers(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCUserItem[] userList) {

    }

    @Override
    public void onSetBlockResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {

    }

    @Override
    public void onLoginResult(LiveChatClientListener.LiveChatErrType errType, String errmsg) {

    }

    @Override
    public void onGetCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, LiveChatUserCamStatus[] userIds) {

    }

    @Override
    public void onKickOffline(LiveChatClientListener.KickOfflineType kickType) {

    }

    @Override
    public void onGetUserList(boolean success, String errno, String errmsg, LCUserItem[] userItems) {

    }

    @Override
    public void onError(LiveChatClientListener.LiveChatErrType errType, String errmsg) {

    }

    @Override
    public void onSetAutoInvite(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {

    }
}
