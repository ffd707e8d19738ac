package com.quatelin.livemodule.livechat;

import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.livechat.contact.ContactManager;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Live chat's centre. It owns the LiveChatClient (the native client reports to this object),
 * keeps the chat users and each user's message list, sends through the client and hands what the
 * client reports on to the registered LiveChatManagerListeners and to ContactManager. Listeners
 * are called on the thread the client reports on.
 */
public class LiveChatManager extends LiveChatClientListener {

    private static final String TAG = LiveChatManager.class.getSimpleName();

    /**
     * What the chat screens are told.
     */
    public interface LiveChatManagerListener {
        /** 登录状态改变 */
        void onLoginStatusChanged(boolean isLogin, LiveChatErrType errType, String errmsg);
        /** 发送消息结果; errorItem is null on success */
        void onSendMessage(LCMessageItem item, LCSendMessageErrorItem errorItem);
        /** 收到新消息（包括系统、警告和通知消息） */
        void onRecvMessage(LCMessageItem item);
        /** 消息内容更新（图片、视频封面下载完成，预约状态改变） */
        void onMessageUpdate(LCMessageItem item);
        /** 用户信息或状态更新 */
        void onUserUpdate(LCUserItem userItem);
    }

    private static LiveChatManager instance = null;

    private final AtomicInteger msgIdIndex = new AtomicInteger(1);
    private final HashMap<String/*userId*/, LCUserItem> userMap = new HashMap<>();
    private final HashMap<String/*userId*/, List<LCMessageItem>> messageMap = new HashMap<>();
    private final HashSet<String> pendingUserInfo = new HashSet<>();
    private final List<LiveChatManagerListener> listeners = new ArrayList<>();

    private String loginUserId = "";
    private boolean isLogin = false;

    private LiveChatManager() {
        boolean result = LiveChatClient.Init(this);
        Log.i(TAG, "LiveChatClient Init result:" + result);
    }

    public static synchronized LiveChatManager getInstance() {
        if (instance == null) {
            instance = new LiveChatManager();
        }
        return instance;
    }

    public void registerListener(LiveChatManagerListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void unregisterListener(LiveChatManagerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<LiveChatManagerListener> listenersCopy() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    // -------------------------------------登录----------------------------------------------

    /**
     * Logs in to the chat server with the Live login's session; the outcome comes through
     * onLoginStatusChanged.
     */
    public boolean Login(String userId, String userName, String sid, String deviceId) {
        loginUserId = userId == null ? "" : userId;
        return LiveChatClient.Login(userId, userName, sid, deviceId);
    }

    /**
     * Logs out and drops the users, messages and contacts of the session.
     */
    public boolean Logout() {
        boolean result = LiveChatClient.Logout();
        isLogin = false;
        synchronized (userMap) {
            userMap.clear();
            pendingUserInfo.clear();
        }
        synchronized (messageMap) {
            messageMap.clear();
        }
        ContactManager.getInstance().clear();
        return result;
    }

    public boolean IsLogin() {
        return isLogin;
    }

    // -------------------------------------用户----------------------------------------------

    /**
     * The chat user with this id, or null when the chat has not heard of her.
     */
    public LCUserItem GetUserWithId(String userId) {
        LCUserItem userItem = null;
        if (!TextUtils.isEmpty(userId)) {
            synchronized (userMap) {
                userItem = userMap.get(userId);
            }
        }
        return userItem;
    }

    /**
     * The lady's info when her name is known. Otherwise it is asked for once and null is returned;
     * onUserUpdate tells when it arrives.
     */
    public LCUserItem GetLadyInfoById(String userId) {
        LCUserItem userItem = GetUserWithId(userId);
        if (userItem != null && !TextUtils.isEmpty(userItem.userName)) {
            return userItem;
        }
        if (!TextUtils.isEmpty(userId)) {
            boolean request;
            synchronized (userMap) {
                request = pendingUserInfo.add(userId);
            }
            if (request && !LiveChatClient.GetUserInfo(userId)) {
                synchronized (userMap) {
                    pendingUserInfo.remove(userId);
                }
            }
        }
        return null;
    }

    private LCUserItem getOrCreateUser(String userId, String userName) {
        synchronized (userMap) {
            LCUserItem userItem = userMap.get(userId);
            if (userItem == null) {
                userItem = new LCUserItem();
                userItem.userId = userId;
                userMap.put(userId, userItem);
            }
            if (!TextUtils.isEmpty(userName)) {
                userItem.userName = userName;
            }
            return userItem;
        }
    }

    // -------------------------------------消息----------------------------------------------

    /**
     * A copy of the messages with this user, oldest first.
     */
    public List<LCMessageItem> GetMessagesWithUser(String userId) {
        synchronized (messageMap) {
            List<LCMessageItem> list = messageMap.get(userId);
            return list == null ? new ArrayList<LCMessageItem>() : new ArrayList<>(list);
        }
    }

    /**
     * The chat with this user was read: her unread count goes back to 0.
     */
    public void MarkMessagesRead(String userId) {
        ContactManager.getInstance().resetUnreadCount(userId);
    }

    private void addMessage(String userId, LCMessageItem item) {
        synchronized (messageMap) {
            List<LCMessageItem> list = messageMap.get(userId);
            if (list == null) {
                list = new ArrayList<>();
                messageMap.put(userId, list);
            }
            list.add(item);
        }
    }

    private LCMessageItem findMessage(String userId, int msgId) {
        synchronized (messageMap) {
            List<LCMessageItem> list = messageMap.get(userId);
            if (list != null) {
                for (LCMessageItem item : list) {
                    if (item.msgId == msgId) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private LCMessageItem findMessage(int msgId) {
        synchronized (messageMap) {
            for (List<LCMessageItem> list : messageMap.values()) {
                for (LCMessageItem item : list) {
                    if (item.msgId == msgId) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private LCMessageItem createRecvMessage(String fromId, String fromName, String inviteId,
                                            LCMessageItem.SendType sendType, LCMessageItem.MessageType msgType,
                                            int createTime) {
        LCMessageItem item = new LCMessageItem(msgIdIndex.getAndIncrement(), sendType, msgType,
                LCMessageItem.StatusType.Finish, fromId, loginUserId, inviteId, createTime);
        item.setUserItem(getOrCreateUser(fromId, fromName));
        return item;
    }

    private void onMessageReceived(LCMessageItem item, String hint) {
        addMessage(item.fromId, item);
        LCUserItem userItem = item.getUserItem();
        ContactManager.getInstance().updateContact(item.fromId, userItem != null ? userItem.userName : "",
                userItem != null ? userItem.photoUrl : "", hint, item.sendType == LCMessageItem.SendType.Recv);
        for (LiveChatManagerListener listener : listenersCopy()) {
            listener.onRecvMessage(item);
        }
    }

    private void notifyMessageUpdate(LCMessageItem item) {
        for (LiveChatManagerListener listener : listenersCopy()) {
            listener.onMessageUpdate(item);
        }
    }

    /**
     * 发送文本消息. The message is listed at once as Processing; onSendMessage tells the outcome.
     */
    public LCMessageItem SendTextMessage(String userId, String message) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(message)) {
            return null;
        }
        LCMessageItem item = new LCMessageItem(msgIdIndex.getAndIncrement(), LCMessageItem.SendType.Send,
                LCMessageItem.MessageType.Text, LCMessageItem.StatusType.Processing, loginUserId, userId, "",
                (int) (System.currentTimeMillis() / 1000));
        LCTextItem textItem = new LCTextItem();
        textItem.init(message, LCMessageItem.SendType.Send);
        item.setTextItem(textItem);
        item.setUserItem(getOrCreateUser(userId, null));
        addMessage(userId, item);
        ContactManager.getInstance().updateContact(userId, null, null, message, false);
        sendText(item);
        return item;
    }

    /**
     * Sends a failed text message again.
     */
    public boolean ResendTextMessage(LCMessageItem item) {
        if (item == null || item.msgType != LCMessageItem.MessageType.Text || item.getTextItem() == null) {
            return false;
        }
        item.statusType = LCMessageItem.StatusType.Processing;
        sendText(item);
        return true;
    }

    private void sendText(LCMessageItem item) {
        LCTextItem textItem = item.getTextItem();
        if (!LiveChatClient.SendTextMessage(item.toId, textItem.message, textItem.illegal, item.msgId)) {
            item.statusType = LCMessageItem.StatusType.Fail;
            LCSendMessageErrorItem errorItem = new LCSendMessageErrorItem(LiveChatErrType.Fail, "", "");
            for (LiveChatManagerListener listener : listenersCopy()) {
                listener.onSendMessage(item, errorItem);
            }
        }
    }

    /**
     * 下载消息的图片. A paid photo is fetched clear, in the large or the source size; an unpaid one
     * fuzzy. The result comes through onMessageUpdate.
     */
    public boolean GetPhoto(String userId, int msgId, LCRequestJniLiveChat.PhotoSizeType sizeType) {
        LCMessageItem item = findMessage(userId, msgId);
        if (item == null || item.getPhotoItem() == null || sizeType == null) {
            return false;
        }
        LCPhotoItem photoItem = item.getPhotoItem();
        LCPhotoInfoItem infoItem = getPhotoInfo(photoItem, sizeType.ordinal(), true);
        if (infoItem.statusType == LCPhotoInfoItem.StatusType.Downloading) {
            return true;
        }
        infoItem.statusType = LCPhotoInfoItem.StatusType.Downloading;
        boolean result = LiveChatClient.GetPhoto(userId, photoItem.photoId, photoItem.sendId, sizeType.ordinal(), msgId);
        if (!result) {
            infoItem.statusType = LCPhotoInfoItem.StatusType.Failed;
        }
        notifyMessageUpdate(item);
        return result;
    }

    /**
     * The slot of the photo for this size: fuzzy large while unpaid, else clear large or clear source.
     */
    private LCPhotoInfoItem getPhotoInfo(LCPhotoItem photoItem, int sizeType, boolean create) {
        boolean large = sizeType == LCRequestJniLiveChat.PhotoSizeType.Large.ordinal();
        if (!photoItem.charge) {
            if (photoItem.mFuzzyLargePhotoInfo == null && create) {
                photoItem.mFuzzyLargePhotoInfo = new LCPhotoInfoItem();
            }
            return photoItem.mFuzzyLargePhotoInfo;
        } else if (large) {
            if (photoItem.mClearLargePhotoInfo == null && create) {
                photoItem.mClearLargePhotoInfo = new LCPhotoInfoItem();
            }
            return photoItem.mClearLargePhotoInfo;
        } else {
            if (photoItem.mClearSrcPhotoInfo == null && create) {
                photoItem.mClearSrcPhotoInfo = new LCPhotoInfoItem();
            }
            return photoItem.mClearSrcPhotoInfo;
        }
    }

    /**
     * 下载视频封面; the result comes through onMessageUpdate.
     */
    public boolean GetVideoPhoto(LCMessageItem item, LCRequestJniLiveChat.VideoPhotoType type) {
        if (item == null || item.getVideoItem() == null || type == null) {
            return false;
        }
        LCVideoItem videoItem = item.getVideoItem();
        videoItem.mBigPhotoDownloadStatus = LCVideoItem.VideoPhotoDownloadStatus.Downloading;
        boolean result = LiveChatClient.GetVideoPhoto(item.getTargetId(), videoItem.videoId, item.inviteId,
                type.ordinal(), item.msgId);
        if (!result) {
            videoItem.mBigPhotoDownloadStatus = LCVideoItem.VideoPhotoDownloadStatus.Failed;
        }
        notifyMessageUpdate(item);
        return result;
    }

    // -------------------------------------LiveChatClientListener----------------------------------------------

    @Override
    public void OnLogin(LiveChatErrType errType, String errmsg, boolean isAutoLogin) {
        isLogin = errType == LiveChatErrType.Success;
        Log.i(TAG, "OnLogin errType:" + errType + " errmsg:" + errmsg + " isAutoLogin:" + isAutoLogin);
        for (LiveChatManagerListener listener : listenersCopy()) {
            listener.onLoginStatusChanged(isLogin, errType, errmsg);
        }
    }

    @Override
    public void OnLogout(LiveChatErrType errType, String errmsg, boolean isAutoLogin) {
        isLogin = false;
        Log.i(TAG, "OnLogout errType:" + errType + " errmsg:" + errmsg + " isAutoLogin:" + isAutoLogin);
        for (LiveChatManagerListener listener : listenersCopy()) {
            listener.onLoginStatusChanged(false, errType, errmsg);
        }
    }

    @Override
    public void OnSendTextMessage(LiveChatErrType errType, String errmsg, String userId, String message, int ticket) {
        LCMessageItem item = findMessage(userId, ticket);
        if (item == null) {
            return;
        }
        LCSendMessageErrorItem errorItem = null;
        if (errType == LiveChatErrType.Success) {
            item.statusType = LCMessageItem.StatusType.Finish;
        } else {
            item.statusType = LCMessageItem.StatusType.Fail;
            errorItem = new LCSendMessageErrorItem(errType, String.valueOf(errType.ordinal()), errmsg);
        }
        for (LiveChatManagerListener listener : listenersCopy()) {
            listener.onSendMessage(item, errorItem);
        }
    }

    @Override
    public void OnRecvMessage(String fromId, String fromName, String inviteId, String message, int createTime) {
        LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, LCMessageItem.SendType.Recv,
                LCMessageItem.MessageType.Text, createTime);
        LCTextItem textItem = new LCTextItem();
        textItem.init(message, LCMessageItem.SendType.Recv);
        item.setTextItem(textItem);
        onMessageReceived(item, textItem.message);
    }

    @Override
    public void OnRecvSystemMsg(String fromId, String message, int createTime) {
        LCMessageItem item = createRecvMessage(fromId, null, "", LCMessageItem.SendType.System,
                LCMessageItem.MessageType.System, createTime);
        item.setSystemItem(new LCSystemItem(message, null, null));
        onMessageReceived(item, message);
    }

    @Override
    public void OnRecvWarningMsg(String fromId, String message, int createTime) {
        LCMessageItem item = createRecvMessage(fromId, null, "", LCMessageItem.SendType.System,
                LCMessageItem.MessageType.Warning, createTime);
        item.setWarningItem(new LCWarningItem(message, null));
        onMessageReceived(item, message);
    }

    @Override
    public void OnRecvPhoto(String fromId, String fromName, String inviteId, String photoId, String sendId,
                            String photoDesc, boolean charge, int createTime) {
        LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, LCMessageItem.SendType.Recv,
                LCMessageItem.MessageType.Photo, createTime);
        item.setPhotoItem(new LCPhotoItem(photoId, sendId, photoDesc, charge, null, null, null));
        onMessageReceived(item, photoDesc);
    }

    @Override
    public void OnRecvVideo(String fromId, String fromName, String inviteId, String videoId, String sendId,
                            String videoDesc, String videoUrl, boolean charge, int createTime) {
        LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, LCMessageItem.SendType.Recv,
                LCMessageItem.MessageType.Video, createTime);
        item.setVideoItem(new LCVideoItem(videoId, sendId, videoDesc, videoUrl, charge, "",
                LCVideoItem.VideoPhotoDownloadStatus.Default));
        onMessageReceived(item, videoDesc);
    }

    @Override
    public void OnRecvVoice(String fromId, String fromName, String inviteId, String voiceId, String fileType,
                            int timeLength, int createTime) {
        LCMessageItem item = createRecvMessage(fromId, fromName, inviteId, LCMessageItem.SendType.Recv,
                LCMessageItem.MessageType.Voice, createTime);
        item.setVoiceItem(new LCVoiceItem(voiceId, fileType, timeLength, ""));
        onMessageReceived(item, "");
    }

    /**
     * A known invite (same scheduleId) is updated in place; a new one is listed.
     */
    @Override
    public void OnRecvScheduleInvite(String fromId, String fromName, LCScheduleInviteMsgItem msgItem, int createTime) {
        if (msgItem == null) {
            return;
        }
        LCMessageItem found = null;
        synchronized (messageMap) {
            List<LCMessageItem> list = messageMap.get(fromId);
            if (list != null) {
                for (LCMessageItem item : list) {
                    if (item.msgType == LCMessageItem.MessageType.ScheduleInvite && item.getScheduleInviteItem() != null
                            && item.getScheduleInviteItem().scheduleInviteId.equals(msgItem.scheduleId)) {
                        found = item;
                        break;
                    }
                }
            }
        }
        if (found != null) {
            LCScheduleInviteItem inviteItem = found.getScheduleInviteItem();
            if (msgItem.type == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Confirmed) {
                inviteItem.updateByAccept(msgItem.adjustDuration, msgItem.actionGmtTime);
            } else if (msgItem.type == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Declined) {
                inviteItem.updateByDecline(msgItem.actionGmtTime);
            } else {
                inviteItem.scheduleHandleType = msgItem.type;
                inviteItem.actionGmtTime = msgItem.actionGmtTime;
                inviteItem.isLoading = false;
            }
            notifyMessageUpdate(found);
            return;
        }
        LCMessageItem item = createRecvMessage(fromId, fromName, msgItem.inviteId, LCMessageItem.SendType.Recv,
                LCMessageItem.MessageType.ScheduleInvite, createTime);
        LCScheduleInviteItem inviteItem = new LCScheduleInviteItem(msgItem.scheduleId, msgItem.type, msgItem.duration,
                msgItem.startTime, msgItem.timePeriod, createTime, msgItem.timeZone, msgItem.timeZoneValue);
        if (msgItem.adjustDuration != 0) {
            inviteItem.adjustDuration = msgItem.adjustDuration;
        }
        if (msgItem.actionGmtTime != 0) {
            inviteItem.actionGmtTime = msgItem.actionGmtTime;
        }
        item.setScheduleInviteItem(inviteItem);
        onMessageReceived(item, "");
    }

    @Override
    public void OnUpdateStatus(String userId, UserStatusType statusType, boolean inSession) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        LCUserItem userItem = getOrCreateUser(userId, null);
        userItem.statusType = statusType;
        userItem.inSession = inSession;
        for (LiveChatManagerListener listener : listenersCopy()) {
            listener.onUserUpdate(userItem);
        }
    }

    @Override
    public void OnGetUserInfo(LiveChatErrType errType, String errmsg, String userId, String userName,
                              String photoUrl, UserStatusType statusType) {
        synchronized (userMap) {
            pendingUserInfo.remove(userId);
        }
        if (errType != LiveChatErrType.Success || TextUtils.isEmpty(userId)) {
            Log.i(TAG, "OnGetUserInfo userId:" + userId + " errType:" + errType + " errmsg:" + errmsg);
            return;
        }
        LCUserItem userItem = getOrCreateUser(userId, userName);
        userItem.photoUrl = photoUrl;
        userItem.statusType = statusType;
        ContactManager.getInstance().updateContactInfo(userId, userItem.userName, photoUrl);
        for (LiveChatManagerListener listener : listenersCopy()) {
            listener.onUserUpdate(userItem);
        }
    }

    @Override
    public void OnGetPhoto(LiveChatErrType errType, String errmsg, String photoId, int sizeType, String filePath, int ticket) {
        LCMessageItem item = findMessage(ticket);
        if (item == null || item.getPhotoItem() == null) {
            return;
        }
        LCPhotoInfoItem infoItem = getPhotoInfo(item.getPhotoItem(), sizeType, true);
        if (errType == LiveChatErrType.Success) {
            infoItem.statusType = LCPhotoInfoItem.StatusType.Success;
            infoItem.photoPath = filePath;
        } else {
            infoItem.statusType = LCPhotoInfoItem.StatusType.Failed;
        }
        notifyMessageUpdate(item);
    }

    @Override
    public void OnGetVideoPhoto(LiveChatErrType errType, String errmsg, String videoId, int type, String filePath, int ticket) {
        LCMessageItem item = findMessage(ticket);
        if (item == null || item.getVideoItem() == null) {
            return;
        }
        LCVideoItem videoItem = item.getVideoItem();
        if (errType == LiveChatErrType.Success) {
            videoItem.bigPhotoFilePath = filePath;
            videoItem.mBigPhotoDownloadStatus = LCVideoItem.VideoPhotoDownloadStatus.Success;
        } else {
            videoItem.mBigPhotoDownloadStatus = LCVideoItem.VideoPhotoDownloadStatus.Failed;
        }
        notifyMessageUpdate(item);
    }

    /**
     * A lady's chat ran out of chat minutes or credits: a notify message is listed in her chat.
     */
    @Override
    public void OnRecvLackMoneyUpdate(LSLCLackMoneyUpdateItem lackItem) {
        Log.i(TAG, "OnRecvLackMoneyUpdate " + lackItem);
        if (lackItem == null || TextUtils.isEmpty(lackItem.womanId)) {
            return;
        }
        LCNotifyItem.NotifyType notifyType = lackItem.chargeType == LSChargeMoneyType.Credit
                ? LCNotifyItem.NotifyType.No_Credit : LCNotifyItem.NotifyType.No_ChatMin;
        LCMessageItem item = createRecvMessage(lackItem.womanId, null, "", LCMessageItem.SendType.System,
                LCMessageItem.MessageType.Notify, (int) (System.currentTimeMillis() / 1000));
        item.setNotifyItem(new LCNotifyItem(notifyType, ""));
        onMessageReceived(item, "");
    }
}
