/*
 * Callbacks for livechat events: login, logout, online users, cam status, user details and status,
 * sessions, invites, blocking, favorites, talk users and notices. Abstract methods must be
 * implemented; default methods are empty, so a listener overrides only those it needs. Several
 * defaults have near-identical signatures, such as the onGetOnlineUsers forms and the two
 * cam-status methods.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ChatInviteItem;

import java.util.List;

/**
 * livechat 各种事件回调监听
 */
public interface LiveChatEventListener {
    /**
     * Abstract, so every listener must implement it, unlike the default onLogin below.
     */
    public void onLoginResult(LiveChatClientListener.LiveChatErrType errType, String errmsg);
    public default void onGetOnlineUsers(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCUserItem[] userItems) {}
    /**
     * Listeners name some events differently; LiveChatManager2 calls each name, so a listener
     * overrides the one it uses.
     */
    public default void onGetOnlineUsersList(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCUserItem[] userItems) {}
    /**
     * Same name as the method above but reports success as a boolean plus an errno string instead
     * of a LiveChatErrType.
     */
    public default void onGetOnlineUsers(boolean isSuccess, String errno, String errmsg, LCUserItem[] userItems) {}
    public default void onLogin(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {}
    public default void onLogout(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {}
    public default void onGetLadyCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, boolean isCam) {}
    /**
     * Same parameters as onGetLadyCamStatus.
     */
    public default void onGetWomanCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, boolean isCam) {}
    public default void onGetQuickMessages(String womanId, List<String> quickMsg) {}
    /**
     * Same parameters as onGetQuickMessages.
     */
    public default void onRecvQuickMessages(String womanId, List<String> quickMsg) {}
    public void onUserStatusChanged(String userId, LiveChatClient.UserStatusProtocol statusItem);
    public void onGetUserDetail(boolean isSuccess, String errno, String errmsg, LCUserItem userItem);
    public void onGetTalkUser(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, LiveChatTalkUserListItem talkUserListItem);
    public void onGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, LiveChatSessionInfoItem sessionInfoItem);
    public void onRecvChatInvite(ChatInviteItem inviteItem);
    public void onUserOnline(LCUserItem userItem);
    public void onError(LiveChatClientListener.LiveChatErrType errType, String errmsg);
    public void onKickOffline(LiveChatClientListener.KickOfflineType kickOfflineType);
    public default void onUpdateFavorite(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, boolean isFavorite) {}
    /**
     * Reports only the new block flag, with no user id.
     */
    public default void onSetBlockResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean is_block) {}
    public default void onGetBlockedUsers(String errmsg, List<String> blocklist) {}
    /**
     * Delivers the ids and the talk-user items as two separate arrays.
     */
    public void onGetTalkUserList(LiveChatClientListener.LiveChatErrType errType, String errmsg, String[] womanIds, LiveChatTalkUserListItem[] talkUserListItems);
    public default void onSetAutoInvite(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean is_auto_invite) {}
    public void onRecvUserInfo(LCUserItem userItem);
    public void onGetCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, LiveChatUserCamStatus[] userCamStatuses);
    public default void onGetUserList(boolean isSuccess, String errno, String errmsg, LCUserItem[] userItems) {}
    public void onRecvEmfNotice(String noticeText, LiveChatClientListener.TalkEmfNoticeType noticeType);
}
