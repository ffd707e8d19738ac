package com.quatelin.livechat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatLadyCondition;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.manager.module.impls.StrangerInviteManager;
import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.OnGetMagicIconConfigCallback;
import com.quatelin.request.OnGetVideoCallback;
import com.quatelin.request.OnLCGetPhotoCallback;
import com.quatelin.request.OnLCPlayVoiceCallback;
import com.quatelin.request.OnLCUploadVoiceCallback;
import com.quatelin.request.OnOtherEmotionConfigCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.request.item.OtherSynConfigSiteItem;
import com.quatelin.request.item.ThemeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.cache.OtherSynConfigManager;

/**
 * The centre of the QN live chat. It logs in to the chat server when the site login succeeds,
 * keeps the chat users with their messages, sends every kind of message through LiveChatClient
 * (text, emotion, voice, magic icon, cam share) or the request layer (photo, voice file, video),
 * and hands what the client reports to the registered listeners, on the main thread.
 *
 * All listeners stand in one list; each event goes to those of the matching type, so a listener
 * registered under several names is called once.
 */
public class LiveChatManager2 implements LiveChatClientListener, LoginManager.LoginCallback {

    private static final String TAG = LiveChatManager2.class.getName();

    /** 后台超过此时长的camshare会话在回到前台时结束 */
    private static final long CAMSHARE_BACKGROUND_OVERTIME_MS = 3 * 60 * 1000;

    private static LiveChatManager2 instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mDownloadExecutor = Executors.newFixedThreadPool(2);
    private final CopyOnWriteArrayList<Object> mListeners = new CopyOnWriteArrayList<Object>();

    private final UserManager mUserMgr = new UserManager();
    private final UserBlockList mBlockList = new UserBlockList();
    private final LCUserInfoManager mUserInfoMgr = new LCUserInfoManager();
    private final LCInviteManager mInviteMgr = new LCInviteManager(mUserMgr, mBlockList);
    private final LCPhotoManager mPhotoMgr = new LCPhotoManager();
    private final LCThemeManager mThemeMgr = new LCThemeManager();
    private final InviteMessageQueue mInviteQueue = new InviteMessageQueue(mUserMgr);
    private final AutoInviteManager mAutoInviteMgr;
    private LadyManager mLadyManager;

    private final AtomicInteger mMsgIdIndex = new AtomicInteger(1);
    private final AtomicInteger mTicketIndex = new AtomicInteger(1);

    private boolean mIsInit = false;
    private boolean mIsLogin = false;
    private boolean mIsAutoLogin = false;
    private String mManId = "";
    private String mSid = "";
    private String mSiteName = "";

    // 下载中的资源，避免重复下载
    private final HashSet<String> mDownloading = new HashSet<String>();

    // 高级表情/小高级表情
    private OtherEmotionConfigItem mEmotionConfig;
    private MagicIconConfig mMagicIconConfig;
    private final HashMap<String, LCEmotionItem> mEmotionMap = new HashMap<String, LCEmotionItem>();
    private final HashMap<String, LCMagicIconItem> mMagicIconMap = new HashMap<String, LCMagicIconItem>();

    // camshare
    private final HashMap<String, LCCamShareClient> mCamShareClients = new HashMap<String, LCCamShareClient>();
    private final HashMap<String, Coupon> mCoupons = new HashMap<String, Coupon>();
    private SurfaceHolder mRecordHolder;
    private boolean mLocalVideoOn = false;

    public static synchronized LiveChatManager2 newInstance(Context context) {
        if (instance == null) {
            instance = new LiveChatManager2(context);
        }
        return instance;
    }

    public static synchronized LiveChatManager2 getInstance() {
        return instance;
    }

    private LiveChatManager2(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAutoInviteMgr = new AutoInviteManager(this);
        // 陌生女士邀请的拉取器，登录聊天服务器后开始拉取
        StrangerInviteManager.init(mInviteMgr, mUserInfoMgr);
    }

    public void setLadyManager(LadyManager ladyManager) {
        mLadyManager = ladyManager;
    }

    // ------------------------------------------------------------------ 登录
    /**
     * Site login done: log in to the chat server with the man's session.
     */
    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
        if (!isSuccess || item == null) {
            return;
        }
        synchronized (this) {
            mManId = item.manid;
            mSid = item.sessionid;
        }
        if (WebSiteConfigManager.getInstance() != null && WebSiteConfigManager.getInstance().getCurrentWebSite() != null) {
            mSiteName = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteName();
        }
        if (!mIsInit && OtherSynConfigManager.getInstance().getSiteConfig() == null) {
            // The chat server comes with the synced config: log in once it has arrived.
            Log.i(TAG, "OnLogin waits for the chat server config");
            final String sid = item.sessionid;
            OtherSynConfigManager.getInstance().register(new OtherSynConfigManager.OnConfigChangedListener() {
                @Override
                public void onConfigUpdated(boolean success, String errno, String errmsg, OtherSynConfigItem configItem) {
                    boolean sameSession;
                    synchronized (LiveChatManager2.this) {
                        sameSession = sid != null && sid.equals(mSid);
                    }
                    // Nothing to do after a logout or a new login in the meantime.
                    if (sameSession) {
                        loginChatServer();
                    }
                }
            });
            return;
        }
        loginChatServer();
    }

    /**
     * Connects to the current site's chat server (once per site) and logs in with the man's
     * session.
     */
    private void loginChatServer() {
        if (!mIsInit) {
            OtherSynConfigSiteItem siteConfig = OtherSynConfigManager.getInstance().getSiteConfig();
            if (siteConfig == null) {
                Log.e(TAG, "loginChatServer no chat server config");
                return;
            }
            mIsInit = LiveChatClient.Init(this, new String[]{siteConfig.host}, siteConfig.port);
            mThemeMgr.init(themeHostOf(siteConfig.host), FileCacheManager.getInstance().GetMainPath() + "theme");
        }
        if (mIsInit) {
            String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            LiveChatClient.Login(mManId, mSid, LiveChatClient.ClientType.CLIENT_ANDROID.ordinal(),
                    deviceId == null ? "" : deviceId);
        }
    }

    /**
     * Theme resources lie under the site's host: [scheme://]host/theme/.
     */
    private static String themeHostOf(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String base = host.startsWith("http") ? host : "https://" + host;
        return (base.endsWith("/") ? base : base + "/") + "theme/";
    }

    @Override
    public void OnLogout(boolean bActive) {
        LiveChatClient.Logout();
        StrangerInviteManager.getInstance().stop();
        stopAllCamShare();
        synchronized (this) {
            // 换站后重新按新站点的服务器初始化
            mIsInit = false;
            mIsLogin = false;
            mManId = "";
            mSid = "";
        }
        mUserMgr.removeAllUsers();
        mUserInfoMgr.clear();
        mInviteMgr.clear();
        mInviteQueue.clear();
        mPhotoMgr.clearRequests();
        mThemeMgr.clear();
        synchronized (mCoupons) {
            mCoupons.clear();
        }
    }

    /**
     * 是否有进行中的会话（livechat或camshare）
     */
    public boolean isChatting() {
        for (LCUserItem user : mUserMgr.getUsers()) {
            if (user.isInSession()) {
                return true;
            }
        }
        return isCamShareBusy();
    }

    /**
     * 会话所在站点的名称，没有会话时为空
     */
    public String getChattingSiteName() {
        return isChatting() ? mSiteName : "";
    }

    // ------------------------------------------------------------------ 监听
    private void addL(Object listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    private void removeL(Object listener) {
        mListeners.remove(listener);
    }

    public void registerListener(LiveChatEventListener l) { addL(l); }
    public void unregisterListener(LiveChatEventListener l) { removeL(l); }
    public void addListener(LiveChatEventListener l) { addL(l); }
    public void removeListener(LiveChatEventListener l) { removeL(l); }
    public void registerEventListener(LiveChatEventListener l) { addL(l); }
    public void unregisterEventListener(LiveChatEventListener l) { removeL(l); }
    public void registerLiveChatListener(LiveChatEventListener l) { addL(l); }
    public void unregisterLiveChatListener(LiveChatEventListener l) { removeL(l); }

    public void addChatMessageListener(ChatMessageListener l) { addL(l); }
    public void removeChatMessageListener(ChatMessageListener l) { removeL(l); }
    public void registerUserListener(ChatMessageListener l) { addL(l); }
    public void unregisterUserListener(ChatMessageListener l) { removeL(l); }

    public void registerMessageListener(MessageSendListener l) { addL(l); }
    public void unregisterMessageListener(MessageSendListener l) { removeL(l); }
    public void registerMessageSendListener(MessageSendListener l) { addL(l); }
    public void unregisterMessageSendListener(MessageSendListener l) { removeL(l); }
    public void addMessageSendListener(MessageSendListener l) { addL(l); }
    public void removeMessageSendListener(MessageSendListener l) { removeL(l); }
    public void registerPhotoListener(MessageSendListener l) { addL(l); }
    public void unregisterPhotoListener(MessageSendListener l) { removeL(l); }

    public void registerEmotionListener(ChatMessageListener2 l) { addL(l); }
    public void unregisterEmotionListener(ChatMessageListener2 l) { removeL(l); }
    public void addEmotionListener(ChatMessageListener2 l) { addL(l); }
    public void removeEmotionListener(ChatMessageListener2 l) { removeL(l); }
    public void addEmotionConfigListener(ChatMessageListener2 l) { addL(l); }
    public void removeEmotionConfigListener(ChatMessageListener2 l) { removeL(l); }

    public void registerMagicIconListener(LiveChatUserListener l) { addL(l); }
    public void unregisterMagicIconListener(LiveChatUserListener l) { removeL(l); }
    public void addMagicIconListener(LiveChatUserListener l) { addL(l); }
    public void removeMagicIconListener(LiveChatUserListener l) { removeL(l); }
    public void addUserListener(LiveChatUserListener l) { addL(l); }
    public void removeUserListener(LiveChatUserListener l) { removeL(l); }

    public void registerVideoListener(LiveChatAttachmentListener l) { addL(l); }
    public void unregisterVideoListener(LiveChatAttachmentListener l) { removeL(l); }
    public void registerAttachmentListener(LiveChatAttachmentListener l) { addL(l); }
    public void unregisterAttachmentListener(LiveChatAttachmentListener l) { removeL(l); }
    public void addAttachmentListener(LiveChatAttachmentListener l) { addL(l); }
    public void removeAttachmentListener(LiveChatAttachmentListener l) { removeL(l); }

    public void registerStreamListener(LiveChatStreamListener l) { addL(l); }
    public void unregisterStreamListener(LiveChatStreamListener l) { removeL(l); }
    public void addStreamListener(LiveChatStreamListener l) { addL(l); }
    public void removeStreamListener(LiveChatStreamListener l) { removeL(l); }

    public void registerCamShareListener(LCCamShareClient.CamShareClientListener l) { addL(l); }
    public void unregisterCamShareListener(LCCamShareClient.CamShareClientListener l) { removeL(l); }
    public void addCamShareListener(LCCamShareClient.CamShareClientListener l) { addL(l); }
    public void removeCamShareListener(LCCamShareClient.CamShareClientListener l) { removeL(l); }
    public void addStreamEventListener(LCCamShareClient.CamShareClientListener l) { addL(l); }
    public void removeStreamEventListener(LCCamShareClient.CamShareClientListener l) { removeL(l); }

    public void registerThemeListener(LiveChatThemeListener l) { addL(l); }
    public void unregisterThemeListener(LiveChatThemeListener l) { removeL(l); }
    public void addThemeListener(LiveChatThemeListener l) { addL(l); }
    public void removeThemeListener(LiveChatThemeListener l) { removeL(l); }
    public void bindThemeListener(LiveChatThemeListener l) { addL(l); }

    private interface Dispatch<T> {
        void call(T listener);
    }

    /**
     * Calls every listener of the given type on the main thread.
     */
    private <T> void notifyListeners(final Class<T> type, final Dispatch<T> dispatch) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object l : mListeners) {
                    if (type.isInstance(l)) {
                        dispatch.call(type.cast(l));
                    }
                }
            }
        });
    }

    // ------------------------------------------------------------------ 用户
    public LCUserItem getUserItem(String userId) {
        return mUserMgr.getUserItem(userId);
    }

    public LCUserItem getUserWithId(String userId) {
        return mUserMgr.getUserItem(userId);
    }

    public LCUserItem getChatHistory(String userId) {
        return mUserMgr.getUserItem(userId);
    }

    public boolean isInBlockList(String userId) {
        return mBlockList.contains(userId);
    }

    public LiveChatTalkUserListItem getTalkUserItem(String userId) {
        return mUserInfoMgr.getUserInfo(userId);
    }

    /**
     * The cached profile, or null while it is fetched. Either way the answer also comes through
     * onGetTalkUser, so a caller waiting on the callback gets it.
     */
    public LiveChatTalkUserListItem getTalkUserInfo(final String userId) {
        final LiveChatTalkUserListItem item = mUserInfoMgr.getUserInfo(userId);
        if (item != null) {
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) {
                    l.onGetTalkUser(LiveChatErrType.Success, "", userId, item);
                }
            });
        } else if (!LiveChatClient.GetUserInfo(userId)) {
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) {
                    l.onGetTalkUser(LiveChatErrType.NotLogin, "", userId, null);
                }
            });
        }
        return item;
    }

    /**
     * Asks for the profile; the answer comes through onGetTalkUser.
     */
    public boolean requestTalkUserInfo(String userId) {
        return LiveChatClient.GetUserInfo(userId);
    }

    /**
     * Invitations of ladies of another site; each comes through onRecvChatInvite.
     */
    public boolean requestChatInvite(int siteId, int limit, String[] userIds) {
        return LiveChatClient.GetChatInvite(siteId, limit, userIds == null ? new String[0] : userIds);
    }

    @Override
    public void OnGetChatInvite(LiveChatErrType errType, String errmsg, final ChatInviteItem item) {
        if (errType == LiveChatErrType.Success && item != null) {
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) { l.onRecvChatInvite(item); }
            });
        }
    }

    public LCMessageItem getMessageWithMsgId(String userId, int msgId) {
        return findMessage(userId, msgId);
    }

    public void requestUsersInfo(String[] userIds) {
        if (userIds != null && userIds.length > 0) {
            LiveChatClient.GetUsersInfo(userIds);
        }
    }

    public void requestTalkUserList(String[] userIds) {
        requestUsersInfo(userIds);
    }

    /**
     * Asks for the ladies' cam status; the answer comes through onGetCamStatus.
     */
    public void watchUsers(String[] userIds) {
        if (userIds != null && userIds.length > 0) {
            LiveChatClient.GetUsersCamStatus(userIds);
        }
    }

    /**
     * The ladies whose invitation waits for the man's answer.
     */
    public List<LCUserItem> getInviteUsers() {
        return mUserMgr.getChatTypeUsers(LCUserItem.ChatType.ManInvite);
    }

    public List<LCMessageItem> getInviteMessages(String userId, String inviteId) {
        return mUserMgr.getUserItem(userId).getMsgListByInviteId(inviteId);
    }

    public boolean endChat(String userId) {
        return endLiveChat(userId);
    }

    public boolean endLiveChat(String userId) {
        boolean result = LiveChatClient.EndTalk(userId);
        if (result) {
            LCUserItem user = mUserMgr.getUserItem(userId);
            user.chatType = LCUserItem.ChatType.Other;
        }
        return result;
    }

    // ------------------------------------------------------------------ 发送消息
    private LCMessageItem newSendMessage(String userId) {
        LCUserItem user = mUserMgr.getUserItem(userId);
        LCMessageItem item = new LCMessageItem();
        item.init(mMsgIdIndex.getAndIncrement(), LCMessageItem.SendType.Send, mManId, userId,
                user.inviteId, LCMessageItem.StatusType.Processing);
        item.ticket = mTicketIndex.getAndIncrement();
        return item;
    }

    private void failSend(LCMessageItem item, LiveChatErrType errType, String errmsg) {
        item.statusType = LCMessageItem.StatusType.Fail;
        item.sendErrorNo = new LCSendMessageErrorItem(errType, "", errmsg);
    }

    /**
     * Adds the message to the user's list and sends it; a message that could not be sent stays in
     * the list marked Fail, so it can be resent.
     */
    public LCMessageItem sendTextMessage(String userId, String message, LiveChatClient.InviteStatusType inviteType) {
        final LCMessageItem item = newSendMessage(userId);
        LCTextItem textItem = new LCTextItem();
        textItem.init(message, LCMessageItem.SendType.Send);
        item.setTextItem(textItem);
        item.inviteType = inviteType;
        mUserMgr.getUserItem(userId).insertSortMsgList(item);
        if (!LiveChatClient.SendMessage(userId, message, item.ticket, inviteType.ordinal())) {
            failSend(item, LiveChatErrType.NotLogin, "");
            notifySendText(LiveChatErrType.NotLogin, "", item);
        }
        return item;
    }

    public LCMessageItem sendEmotion(String userId, String emotionId) {
        final LCMessageItem item = newSendMessage(userId);
        item.setEmotionItem(getEmotionItem(emotionId));
        item.inviteType = inviteTypeOf(userId);
        mUserMgr.getUserItem(userId).insertSortMsgList(item);
        if (!LiveChatClient.SendEmotion(userId, emotionId, item.ticket)) {
            failSend(item, LiveChatErrType.NotLogin, "");
            notifySendEmotion(LiveChatErrType.NotLogin, "", item);
        }
        return item;
    }

    public LCMessageItem sendEmotionMessage(String userId, String emotionId) {
        return sendEmotion(userId, emotionId);
    }

    public LCMessageItem sendMagicIcon(String userId, String iconId) {
        final LCMessageItem item = newSendMessage(userId);
        item.setMagicIconItem(getMagicIcon(iconId));
        item.inviteType = inviteTypeOf(userId);
        mUserMgr.getUserItem(userId).insertSortMsgList(item);
        if (!LiveChatClient.SendMagicIcon(userId, iconId, item.ticket)) {
            failSend(item, LiveChatErrType.NotLogin, "");
            notifySendMagicIcon(LiveChatErrType.NotLogin, "", item);
        }
        return item;
    }

    public LCMessageItem sendMagicIconMessage(String userId, String iconId) {
        return sendMagicIcon(userId, iconId);
    }

    /**
     * The photo is cropped and uploaded by an LCPhotoSendTask; the result comes through
     * onSendGiftMessage and onMessageStatus of the message send listeners.
     */
    public LCMessageItem sendPhoto(String userId, String filePath) {
        final LCMessageItem item = newSendMessage(userId);
        LCPhotoItem photoItem = new LCPhotoItem();
        photoItem.init("", "", "", filePath, true);
        item.setPhotoItem(photoItem);
        item.inviteType = inviteTypeOf(userId);
        LCUserItem user = mUserMgr.getUserItem(userId);
        user.insertSortMsgList(item);
        LCPhotoSendTask task = new LCPhotoSendTask();
        task.init(mPhotoMgr, item, mManId, mSid);
        task.setListener(new LCPhotoSendTask.OnPhotoSendListener() {
            @Override
            public void onPhotoSendResult(LCPhotoSendTask photoSendTask, boolean isSuccess, String errno, String errMsg, LCMessageItem messageItem, String tempFilePath) {
                final LCMessageItem result = messageItem != null ? messageItem : item;
                if (isSuccess) {
                    result.statusType = LCMessageItem.StatusType.Finish;
                } else {
                    result.statusType = LCMessageItem.StatusType.Fail;
                    result.sendErrorNo = new LCSendMessageErrorItem(LiveChatErrType.Fail, errno, errMsg);
                }
                notifyPhotoSent(isSuccess, errno, errMsg, result);
            }
        });
        if (!task.startPhotoSend()) {
            failSend(item, LiveChatErrType.Fail, "");
            notifyPhotoSent(false, "", "", item);
        }
        return item;
    }

    public LCMessageItem sendPhotoMessage(String userId, String filePath) {
        return sendPhoto(userId, filePath);
    }

    /**
     * The voice file is uploaded first; its id is then sent through the chat server.
     */
    public LCMessageItem sendVoice(final String userId, String filePath, String fileType, int timeLen) {
        final LCMessageItem item = newSendMessage(userId);
        final LCVoiceItem voiceItem = new LCVoiceItem();
        voiceItem.init("", filePath, timeLen, fileType, "", true);
        item.setVoiceItem(voiceItem);
        item.inviteType = inviteTypeOf(userId);
        LCUserItem user = mUserMgr.getUserItem(userId);
        user.insertSortMsgList(item);
        long reqId = RequestJniLiveChat.UploadVoice(userId, user.inviteId, mManId, mSid, fileType, timeLen, filePath,
                new OnLCUploadVoiceCallback() {
                    @Override
                    public void OnLCUploadVoice(long tag, boolean isSuccess, String errno, String errmsg, String voiceId) {
                        if (isSuccess) {
                            voiceItem.voiceId = voiceId;
                            if (!LiveChatClient.SendVoice(userId, voiceId, voiceItem.timeLength, item.ticket)) {
                                failSend(item, LiveChatErrType.NotLogin, "");
                                notifySendVoice(LiveChatErrType.NotLogin, "", "", item);
                            }
                        } else {
                            failSend(item, LiveChatErrType.Fail, errmsg);
                            item.sendErrorNo.errno = errno;
                            notifySendVoice(LiveChatErrType.Fail, errno, errmsg, item);
                        }
                    }
                });
        if (reqId == -1) {
            failSend(item, LiveChatErrType.Fail, "");
            notifySendVoice(LiveChatErrType.Fail, "", "", item);
        }
        return item;
    }

    public LCMessageItem sendVoiceMessage(String userId, String filePath, String fileType, int timeLen) {
        return sendVoice(userId, filePath, fileType, timeLen);
    }

    /**
     * Takes a failed message out of its user's list before it is sent again as a new message.
     */
    public boolean removeMessage(LCMessageItem item) {
        if (item == null || item.getUserItem() == null) {
            return false;
        }
        return item.getUserItem().removeSortMsgList(item);
    }

    public boolean markSending(LCMessageItem item) {
        return removeMessage(item);
    }

    private LiveChatClient.InviteStatusType inviteTypeOf(String userId) {
        return isInCamShare(userId) ? LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE
                : LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;
    }

    /**
     * Sends the text chosen by the auto invite to the man as an invite from the lady.
     */
    public void handleAutoInvite(LCAutoInviteItem inviteItem, String inviteContent) {
        int msgId = mMsgIdIndex.getAndIncrement();
        mInviteQueue.addInviteMessage(msgId, inviteItem, inviteContent);
        LCMessageItem item = mInviteQueue.takeOtherMessage();
        if (item != null) {
            LCUserItem user = mUserMgr.getUserItem(item.fromId);
            user.chatType = LCUserItem.ChatType.ManInvite;
            user.insertSortMsgList(item);
            mInviteMgr.addInviteMessage(item);
            notifyRecvMessage(item);
        }
    }

    // ------------------------------------------------------------------ 通知
    private void notifySendText(final LiveChatErrType errType, final String errmsg, final LCMessageItem item) {
        notifyListeners(ChatMessageListener.class, new Dispatch<ChatMessageListener>() {
            public void call(ChatMessageListener l) { l.onSendMessageResult(errType, errmsg, item); }
        });
        notifyListeners(MessageSendListener.class, new Dispatch<MessageSendListener>() {
            public void call(MessageSendListener l) { l.onSendTextMessage(errType, errmsg, String.valueOf(item.msgId), item); }
        });
    }

    private void notifySendEmotion(final LiveChatErrType errType, final String errmsg, final LCMessageItem item) {
        notifyListeners(ChatMessageListener2.class, new Dispatch<ChatMessageListener2>() {
            public void call(ChatMessageListener2 l) { l.OnSendEmotion(errType, errmsg, item); }
        });
    }

    private void notifySendMagicIcon(final LiveChatErrType errType, final String errmsg, final LCMessageItem item) {
        notifyListeners(MagicIconListener.class, new Dispatch<MagicIconListener>() {
            public void call(MagicIconListener l) { l.OnSendMagicIcon(errType, errmsg, item); }
        });
    }

    private void notifySendVoice(final LiveChatErrType errType, final String errno, final String errmsg, final LCMessageItem item) {
        notifyListeners(LiveChatStreamListener.class, new Dispatch<LiveChatStreamListener>() {
            public void call(LiveChatStreamListener l) { l.onSendVoice(errType, errno, errmsg, item); }
        });
    }

    private void notifyPhotoSent(final boolean isSuccess, final String errno, final String errmsg, final LCMessageItem item) {
        notifyListeners(MessageSendListener.class, new Dispatch<MessageSendListener>() {
            public void call(MessageSendListener l) { l.onSendGiftMessage(isSuccess, errno, errmsg, item); }
        });
        notifyMessageStatus(item);
    }

    private void notifyPhotoFetched(final LiveChatErrType errType, final String errmsg, final LCMessageItem item) {
        notifyListeners(MessageSendListener.class, new Dispatch<MessageSendListener>() {
            public void call(MessageSendListener l) { l.onSendEmfMessage(errType, errmsg, String.valueOf(item.msgId), item); }
        });
        notifyMessageStatus(item);
    }

    private void notifyMessageStatus(final LCMessageItem item) {
        notifyListeners(MessageSendListener.class, new Dispatch<MessageSendListener>() {
            public void call(MessageSendListener l) { l.onMessageStatus(item); }
        });
        notifyListeners(ChatMessageListener.class, new Dispatch<ChatMessageListener>() {
            public void call(ChatMessageListener l) { l.onMessageUpdated(item); }
        });
    }

    private void notifyRecvMessage(final LCMessageItem item) {
        notifyListeners(ChatMessageListener.class, new Dispatch<ChatMessageListener>() {
            public void call(ChatMessageListener l) { l.onRecvMessage(item); }
        });
    }

    // ------------------------------------------------------------------ LiveChatClientListener
    @Override
    public void OnLogin(final LiveChatErrType errType, final String errmsg, boolean isAutoLogin) {
        mIsLogin = errType == LiveChatErrType.Success;
        mIsAutoLogin = isAutoLogin;
        if (mIsLogin) {
            LiveChatClient.GetTalkList(0);
            LiveChatClient.GetBlockUsers();
            LiveChatClient.GetAllPaidTheme();
            // 自动邀请按男士自己的资料匹配女士的条件
            LiveChatClient.GetUserInfo(mManId);
            // 开始从邀请管理器拉取陌生女士的邀请
            StrangerInviteManager.getInstance().startPolling();
        }
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) {
                l.onLoginResult(errType, errmsg);
                l.onLogin(errType, errmsg, mIsAutoLogin);
            }
        });
    }

    @Override
    public void OnLogout(final LiveChatErrType errType, final String errmsg, final boolean isAutoLogin) {
        mIsLogin = false;
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) { l.onLogout(errType, errmsg, isAutoLogin); }
        });
        if (errType != LiveChatErrType.Success) {
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) { l.onError(errType, errmsg); }
            });
        }
    }

    @Override
    public void OnKickOffline(int kickType) {
        mIsLogin = false;
        stopAllCamShare();
        final KickOfflineType type = KickOfflineType.values()[kickType];
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) { l.onKickOffline(type); }
        });
    }

    private LCMessageItem findSendItem(String userId, int ticket) {
        LCUserItem user = mUserMgr.findUserItem(userId);
        return user == null ? null : user.getMsgItemWithTicket(ticket);
    }

    private void updateSendResult(LCMessageItem item, LiveChatErrType errType, String errmsg) {
        if (errType == LiveChatErrType.Success) {
            item.statusType = LCMessageItem.StatusType.Finish;
            item.sendErrorNo = null;
        } else {
            failSend(item, errType, errmsg);
        }
    }

    @Override
    public void OnSendMessage(LiveChatErrType errType, String errmsg, String userId, String message, int ticket) {
        LCMessageItem item = findSendItem(userId, ticket);
        if (item != null) {
            updateSendResult(item, errType, errmsg);
            notifySendText(errType, errmsg, item);
        }
    }

    @Override
    public void OnSendEmotion(LiveChatErrType errType, String errmsg, String userId, String emotionId, int ticket) {
        LCMessageItem item = findSendItem(userId, ticket);
        if (item != null) {
            updateSendResult(item, errType, errmsg);
            notifySendEmotion(errType, errmsg, item);
        }
    }

    @Override
    public void OnSendVoice(LiveChatErrType errType, String errmsg, String userId, String voiceId, int ticket) {
        LCMessageItem item = findSendItem(userId, ticket);
        if (item != null) {
            updateSendResult(item, errType, errmsg);
            notifySendVoice(errType, "", errmsg, item);
        }
    }

    @Override
    public void OnSendMagicIcon(LiveChatErrType errType, String errmsg, String userId, String iconId, int ticket) {
        LCMessageItem item = findSendItem(userId, ticket);
        if (item != null) {
            updateSendResult(item, errType, errmsg);
            notifySendMagicIcon(errType, errmsg, item);
        }
    }

    @Override
    public void OnSendPhoto(LiveChatErrType errType, String errmsg, int ticket) {
        for (LCUserItem user : mUserMgr.getUsers()) {
            LCMessageItem item = user.getMsgItemWithTicket(ticket);
            if (item != null) {
                updateSendResult(item, errType, errmsg);
                notifyMessageStatus(item);
                break;
            }
        }
    }

    @Override
    public void OnEndTalk(LiveChatErrType errType, String errmsg, String userId) {
        if (errType == LiveChatErrType.Success) {
            mUserMgr.getUserItem(userId).chatType = LCUserItem.ChatType.Other;
        }
    }

    /**
     * A received message joins its user; one from a lady the man is not chatting with is an
     * invite.
     */
    private LCMessageItem newRecvMessage(String fromId, String toId, String fromName, String inviteId, int inviteType) {
        LCUserItem user = mUserMgr.getUserItem(fromId);
        if (!TextUtils.isEmpty(fromName)) {
            user.userName = fromName;
        }
        if (!TextUtils.isEmpty(inviteId)) {
            user.inviteId = inviteId;
        }
        LCMessageItem item = new LCMessageItem();
        item.init(mMsgIdIndex.getAndIncrement(), LCMessageItem.SendType.Recv, fromId, toId, inviteId,
                LCMessageItem.StatusType.Finish);
        item.inviteType = LiveChatClient.InviteStatusType.values()[inviteType];
        if (!user.isInSession() && user.chatType != LCUserItem.ChatType.Invite) {
            user.chatType = LCUserItem.ChatType.ManInvite;
        }
        user.insertSortMsgList(item);
        if (user.chatType == LCUserItem.ChatType.ManInvite) {
            mInviteMgr.addInviteMessage(item);
        }
        return item;
    }

    private boolean isBlocked(String fromId) {
        return mBlockList.contains(fromId);
    }

    @Override
    public void OnRecvMessage(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String message, int inviteType) {
        if (isBlocked(fromId)) {
            return;
        }
        LCMessageItem item = newRecvMessage(fromId, toId, fromName, inviteId, inviteType);
        LCTextItem textItem = new LCTextItem();
        textItem.init(message, LCMessageItem.SendType.Recv);
        item.setTextItem(textItem);
        if (charge) {
            mUserMgr.getUserItem(fromId).chatType = LCUserItem.ChatType.InChatCharge;
        }
        notifyRecvMessage(item);
    }

    @Override
    public void OnRecvEmotion(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String emotionId) {
        if (isBlocked(fromId)) {
            return;
        }
        final LCMessageItem item = newRecvMessage(fromId, toId, fromName, inviteId, inviteTypeOf(fromId).ordinal());
        item.setEmotionItem(getEmotionItem(emotionId));
        notifyListeners(ChatMessageListener2.class, new Dispatch<ChatMessageListener2>() {
            public void call(ChatMessageListener2 l) { l.OnRecvEmotion(item); }
        });
        notifyRecvMessage(item);
    }

    @Override
    public void OnRecvVoice(String toId, String fromId, String fromName, String inviteId, boolean charge, int msgType, String voiceId, String fileType, int timeLen) {
        if (isBlocked(fromId)) {
            return;
        }
        final LCMessageItem item = newRecvMessage(fromId, toId, fromName, inviteId, inviteTypeOf(fromId).ordinal());
        LCVoiceItem voiceItem = new LCVoiceItem();
        voiceItem.init(voiceId, voiceFilePath(voiceId, fileType), timeLen, fileType, "", charge);
        item.setVoiceItem(voiceItem);
        notifyListeners(LiveChatStreamListener.class, new Dispatch<LiveChatStreamListener>() {
            public void call(LiveChatStreamListener l) { l.onRecvVoice(item); }
        });
        notifyRecvMessage(item);
    }

    @Override
    public void OnRecvMagicIcon(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String iconId) {
        if (isBlocked(fromId)) {
            return;
        }
        final LCMessageItem item = newRecvMessage(fromId, toId, fromName, inviteId, inviteTypeOf(fromId).ordinal());
        item.setMagicIconItem(getMagicIcon(iconId));
        notifyListeners(MagicIconListener.class, new Dispatch<MagicIconListener>() {
            public void call(MagicIconListener l) { l.OnRecvMagicIcon(item); }
        });
        notifyRecvMessage(item);
    }

    @Override
    public void OnRecvPhoto(String toId, String fromId, String fromName, String inviteId, String photoId, String sendId, boolean charge, String photoDesc, int ticket) {
        if (isBlocked(fromId)) {
            return;
        }
        LCMessageItem item = newRecvMessage(fromId, toId, fromName, inviteId, inviteTypeOf(fromId).ordinal());
        LCPhotoItem photoItem = new LCPhotoItem();
        photoItem.init(photoId, sendId, photoDesc, "", charge);
        item.setPhotoItem(photoItem);
        notifyRecvMessage(item);
    }

    @Override
    public void OnRecvVideo(String toId, String fromId, String fromName, String inviteId, String videoId, String sendId, boolean charge, String videoDesc, int ticket) {
        if (isBlocked(fromId)) {
            return;
        }
        final LCMessageItem item = newRecvMessage(fromId, toId, fromName, inviteId, inviteTypeOf(fromId).ordinal());
        LCVideoItem videoItem = new LCVideoItem();
        videoItem.init(videoId, sendId, videoDesc, "", "", "", "", charge);
        item.setVideoItem(videoItem);
        notifyListeners(LiveChatAttachmentListener.class, new Dispatch<LiveChatAttachmentListener>() {
            public void call(LiveChatAttachmentListener l) { l.OnRecvVideo(item); }
        });
        notifyRecvMessage(item);
    }

    @Override
    public void OnRecvWarning(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String message) {
        final LCMessageItem item = newRecvMessage(fromId, toId, fromName, inviteId, inviteTypeOf(fromId).ordinal());
        LCWarningLinkItem warningItem = new LCWarningLinkItem();
        warningItem.init(message, LCWarningLinkItem.LinkOptType.Unknow);
        item.setWarningItem(warningItem);
        notifyListeners(ChatMessageListener.class, new Dispatch<ChatMessageListener>() {
            public void call(ChatMessageListener l) { l.onRecvMessageNotice(item); }
        });
    }

    @Override
    public void OnRecvAutoInviteMsg(String womanId, String manId, String key) {
        mAutoInviteMgr.requestInvite(womanId, manId, key);
    }

    @Override
    public void OnRecvAutoChargeResult(String manId, double money, final LiveChatErrType errType, final String errmsg) {
        if (errType != LiveChatErrType.Success) {
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) { l.onError(errType, errmsg); }
            });
        }
    }

    @Override
    public void OnRecvEMFNotice(final String fromId, int noticeType) {
        final TalkEmfNoticeType type = TalkEmfNoticeType.values()[noticeType];
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) { l.onRecvEmfNotice(fromId, type); }
        });
    }

    @Override
    public void OnUpdateStatus(final String userId, String server, int clientType, int statusType) {
        final LiveChatClient.UserStatusProtocol status = LiveChatClient.UserStatusProtocol.values()[statusType];
        final LCUserItem user = mUserMgr.getUserItem(userId);
        boolean wasOnline = user.isOnline();
        user.statusType = status;
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) { l.onUserStatusChanged(userId, status); }
        });
        if (!wasOnline && user.isOnline()) {
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) { l.onUserOnline(user); }
            });
        }
        if (status == LiveChatClient.UserStatusProtocol.USTPROTOCOL_OFFLINE && isInCamShare(userId)) {
            notifyCamShare(new Dispatch<LCCamShareClient.CamShareClientListener>() {
                public void call(LCCamShareClient.CamShareClientListener l) { l.onLadyOffline(userId); }
            });
        }
    }

    @Override
    public void OnRecvTalkEvent(String userId, int eventType) {
        LCUserItem user = mUserMgr.getUserItem(userId);
        user.chatType = LCUserItem.ChatType.values()[eventType];
    }

    @Override
    public void OnGetUserInfo(final LiveChatErrType errType, final String errmsg, final String userId, final LiveChatTalkUserListItem item) {
        if (errType == LiveChatErrType.Success && item != null) {
            if (userId != null && userId.equals(mManId)) {
                mAutoInviteMgr.setTalkUser(item);
                return;
            }
            mUserInfoMgr.setUserInfo(item);
            mUserMgr.getUserItem(userId).updateWithDTO(item);
        }
        final LCUserItem user = mUserMgr.getUserItem(userId);
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) {
                l.onGetTalkUser(errType, errmsg, userId, item);
                if (errType == LiveChatErrType.Success) {
                    l.onRecvUserInfo(user);
                }
            }
        });
        notifyListeners(ChatMessageListener.class, new Dispatch<ChatMessageListener>() {
            public void call(ChatMessageListener l) { l.onGetUserInfo(user, errmsg); }
        });
    }

    @Override
    public void OnGetUsersInfo(final LiveChatErrType errType, final String errmsg, int seq, final String[] userIds, final LiveChatTalkUserListItem[] itemList) {
        if (errType == LiveChatErrType.Success && itemList != null) {
            mUserInfoMgr.setUserInfos(itemList);
            for (LiveChatTalkUserListItem item : itemList) {
                mUserMgr.getUserItem(item.userId).updateWithDTO(item);
            }
        }
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) { l.onGetTalkUserList(errType, errmsg, userIds, itemList); }
        });
        for (int i = 0; errType == LiveChatErrType.Success && itemList != null && i < itemList.length; i++) {
            final LCUserItem user = mUserMgr.getUserItem(itemList[i].userId);
            notifyListeners(ChatMessageListener.class, new Dispatch<ChatMessageListener>() {
                public void call(ChatMessageListener l) { l.onGetUserInfo(user, errmsg); }
            });
        }
    }

    @Override
    public void OnGetTalkList(final LiveChatErrType errType, final String errmsg, LiveChatTalkUserListItem[] itemList) {
        if (errType == LiveChatErrType.Success && itemList != null) {
            mUserInfoMgr.setUserInfos(itemList);
            final LCUserItem[] users = new LCUserItem[itemList.length];
            for (int i = 0; i < itemList.length; i++) {
                users[i] = mUserMgr.getUserItem(itemList[i].userId);
                users[i].updateWithDTO(itemList[i]);
            }
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) {
                    boolean isSuccess = errType == LiveChatErrType.Success;
                    l.onGetOnlineUsers(errType, errmsg, users);
                    l.onGetOnlineUsersList(errType, errmsg, users);
                    l.onGetOnlineUsers(isSuccess, "", errmsg, users);
                    l.onGetUserList(isSuccess, "", errmsg, users);
                }
            });
        }
    }

    @Override
    public void OnGetSessionInfo(final LiveChatErrType errType, final String errmsg, final String userId, final LiveChatSessionInfoItem item) {
        if (errType == LiveChatErrType.Success && item != null) {
            LCUserItem user = mUserMgr.getUserItem(userId);
            user.inviteId = item.inviteId;
            user.serviceType = item.serviceType == 1 ? LCUserItem.ChatServiceType.Camshare : LCUserItem.ChatServiceType.Livechat;
            // 会话已结束，camshare随之结束
            LCCamShareClient client = getCamShareClient(userId);
            if (client != null && client.isBusy() && TextUtils.isEmpty(item.inviteId)) {
                failCamShare(client, LCCamShareClient.CamShareClientErrorType.CamshareServiceException);
            }
        }
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) { l.onGetSessionInfo(errType, errmsg, userId, item); }
        });
    }

    @Override
    public void OnGetUsersCamStatus(final LiveChatErrType errType, final String errmsg, final LiveChatUserCamStatus[] userList) {
        if (errType == LiveChatErrType.Success && userList != null) {
            for (LiveChatUserCamStatus status : userList) {
                mUserMgr.getUserItem(status.userId).isOpenCam = status.isOpenCam;
            }
        }
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) { l.onGetCamStatus(errType, errmsg, userList); }
        });
    }

    @Override
    public void OnGetLadyCamStatus(final LiveChatErrType errType, final String errmsg, final String womanId, final boolean isCam) {
        if (errType == LiveChatErrType.Success) {
            mUserMgr.getUserItem(womanId).isOpenCam = isCam;
        }
        notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
            public void call(LiveChatEventListener l) {
                l.onGetLadyCamStatus(errType, errmsg, womanId, isCam);
                l.onGetWomanCamStatus(errType, errmsg, womanId, isCam);
            }
        });
    }

    @Override
    public void OnGetLadyCondition(LiveChatErrType errType, String errmsg, String womanId, LiveChatLadyCondition item) {
        mAutoInviteMgr.onLadyCondition(errType, errmsg, womanId, item);
    }

    @Override
    public void OnGetLadyCustomTemplate(LiveChatErrType errType, String errmsg, String womanId, String[] contents, boolean[] flags) {
        mAutoInviteMgr.onCustomTemplate(errType, errmsg, womanId, contents, flags);
    }

    @Override
    public void OnGetBlockUsers(LiveChatErrType errType, final String errmsg, String[] users) {
        if (errType == LiveChatErrType.Success && users != null) {
            mBlockList.setUserIds(users);
            final List<String> list = new ArrayList<String>(Arrays.asList(users));
            notifyListeners(LiveChatEventListener.class, new Dispatch<LiveChatEventListener>() {
                public void call(LiveChatEventListener l) { l.onGetBlockedUsers(errmsg, list); }
            });
        }
    }

    // ------------------------------------------------------------------ 主题
    public void requestPaidThemes() {
        LiveChatClient.GetAllPaidTheme();
    }

    public boolean buyTheme(String womanId, String themeId) {
        return LiveChatClient.ManFeeTheme(womanId, themeId);
    }

    public boolean applyTheme(String womanId, String themeId) {
        return LiveChatClient.ManApplyTheme(womanId, themeId);
    }

    public LCThemeManager.ThemeStatus getThemeStatus(String womanId, String themeId) {
        return mThemeMgr.getThemeStatus(womanId, themeId);
    }

    /**
     * Download progress and result come through the theme listeners.
     */
    public boolean downloadTheme(String themeId) {
        return mThemeMgr.downloadTheme(themeId, new LCThemeManager.OnThemeDownloadListener() {
            @Override
            public void onThemeDownloadUpdate(final String themeId, final int progress) {
                notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
                    public void call(LiveChatThemeListener l) { l.onThemeDownloadUpdate(themeId, progress); }
                });
            }

            @Override
            public void onThemeDownloadFinish(final boolean isSuccess, final String themeId, final String sourceDir) {
                notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
                    public void call(LiveChatThemeListener l) { l.onThemeDownloadFinish(isSuccess, themeId, sourceDir); }
                });
            }
        });
    }

    @Override
    public void OnGetPaidTheme(final LiveChatErrType errType, final String errmsg, final String userId, final LCPaidThemeInfo[] paidThemeList) {
        if (errType == LiveChatErrType.Success) {
            mThemeMgr.setPaidThemes(userId, paidThemeList);
        }
        notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
            public void call(LiveChatThemeListener l) {
                l.onGetPaidThemes(errType, errmsg, userId, paidThemeList);
                l.onGetAllPaidThemes(errType, errmsg, userId, paidThemeList);
                l.onGetPaidThemesResult(errType, errmsg, userId, paidThemeList);
            }
        });
    }

    @Override
    public void OnGetAllPaidTheme(final boolean isSuccess, String errno, final String errmsg, final LCPaidThemeInfo[] paidThemeList, final ThemeItem[] themeList) {
        if (isSuccess) {
            mThemeMgr.setAllPaidThemes(paidThemeList);
        }
        notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
            public void call(LiveChatThemeListener l) {
                l.onGetAllPaidThemes(isSuccess, errmsg, paidThemeList, themeList);
                l.onGetPaidThemes(isSuccess, errmsg, paidThemeList, themeList);
                l.onGetAllThemesResult(isSuccess, errmsg, paidThemeList, themeList);
            }
        });
    }

    @Override
    public void OnManFeeTheme(final LiveChatErrType errType, final String womanId, final String themeId, final String errmsg, final LCPaidThemeInfo item) {
        if (errType == LiveChatErrType.Success) {
            mThemeMgr.addPaidTheme(item);
        }
        notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
            public void call(LiveChatThemeListener l) {
                l.onBuyTheme(errType, womanId, themeId, errmsg, item);
                l.onThemeBuyResult(errType, womanId, themeId, errmsg, item);
                l.onBuyThemeResult(errType, womanId, themeId, errmsg, item);
            }
        });
    }

    @Override
    public void OnManApplyTheme(final LiveChatErrType errType, final String womanId, final String themeId, final String errmsg, final LCPaidThemeInfo item) {
        if (errType == LiveChatErrType.Success) {
            mThemeMgr.setUsedTheme(womanId, themeId);
        }
        notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
            public void call(LiveChatThemeListener l) {
                l.onApplyTheme(errType, womanId, themeId, errmsg, item);
                l.onThemeApplyResult(errType, womanId, themeId, errmsg, item);
                l.onApplyThemeResult(errType, womanId, themeId, errmsg, item);
            }
        });
    }

    @Override
    public void OnPlayThemeMotion(final LiveChatErrType errType, final String errmsg, final String womanId, final String themeId) {
        notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
            public void call(LiveChatThemeListener l) {
                l.onPlayThemeMotion(errType, errmsg, womanId, themeId);
                l.onThemeActionResult(errType, errmsg, womanId, themeId);
            }
        });
    }

    @Override
    public void OnRecvThemeMotion(final String themeId, final String manId, final String womanId) {
        notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
            public void call(LiveChatThemeListener l) { l.OnRecvThemeMotion(themeId, manId, womanId); }
        });
    }

    @Override
    public void OnRecvThemeRecommend(final String themeId, final String manId, final String womanId) {
        notifyListeners(LiveChatThemeListener.class, new Dispatch<LiveChatThemeListener>() {
            public void call(LiveChatThemeListener l) { l.OnRecvThemeRecommend(themeId, manId, womanId); }
        });
    }

    // ------------------------------------------------------------------ 高级表情
    public OtherEmotionConfigItem getEmotionConfig() {
        return mEmotionConfig;
    }

    /**
     * The config comes through OnGetEmotionConfig of the emotion listeners.
     */
    public void requestEmotionConfig() {
        RequestJniLiveChat.GetEmotionConfig(new OnOtherEmotionConfigCallback() {
            @Override
            public void OnOtherEmotionConfig(final boolean isSuccess, final String errno, final String errmsg, final OtherEmotionConfigItem item) {
                if (isSuccess && item != null) {
                    mEmotionConfig = item;
                }
                notifyListeners(ChatMessageListener2.class, new Dispatch<ChatMessageListener2>() {
                    public void call(ChatMessageListener2 l) { l.OnGetEmotionConfig(isSuccess, errno, errmsg, item); }
                });
            }
        });
    }

    private String emotionHost() {
        return mEmotionConfig != null && mEmotionConfig.path != null ? mEmotionConfig.path : "";
    }

    public String getEmotionTypeUrl(String typeName) {
        return emotionHost() + "/type/" + typeName + ".png";
    }

    public String getEmotionUrl(String emotionId) {
        return emotionHost() + "/img/" + emotionId + ".png";
    }

    private String emotionPlayUrl(String emotionId) {
        return emotionHost() + "/play/" + emotionId + ".png";
    }

    public synchronized LCEmotionItem getEmotionItem(String emotionId) {
        LCEmotionItem item = mEmotionMap.get(emotionId);
        if (item == null) {
            item = new LCEmotionItem(emotionId);
            String path = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(emotionId, getEmotionUrl(emotionId));
            if (new File(path).exists()) {
                item.imagePath = path;
            }
            String playPath = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(emotionId + "_play", getEmotionUrl(emotionId));
            if (new File(playPath).exists()) {
                item.playBigPath = playPath;
                item.playBigImages.add(playPath);
            }
            mEmotionMap.put(emotionId, item);
        }
        return item;
    }

    public LCEmotionItem getEmotionFile(String fileName) {
        return getEmotionItem(fileName);
    }

    /**
     * The play image of an emotion: OnGetEmotionPlayImage at once when it is on disk, else after
     * the download. False when nothing could be started.
     */
    public boolean getEmotionPlayImage(String emotionId) {
        final LCEmotionItem item = getEmotionItem(emotionId);
        if (!item.playBigImages.isEmpty() && new File(item.playBigImages.get(0)).exists()) {
            notifyListeners(ChatMessageListener2.class, new Dispatch<ChatMessageListener2>() {
                public void call(ChatMessageListener2 l) { l.OnGetEmotionPlayImage(true, item); }
            });
            return true;
        }
        return downloadEmotion(emotionId) || isDownloading("emotion:" + emotionId);
    }

    /**
     * Downloads the emotion's image, then its play image; each result goes to the emotion
     * listeners.
     */
    public boolean downloadEmotion(final String emotionId) {
        final LCEmotionItem item = getEmotionItem(emotionId);
        if (!startDownload("emotion:" + emotionId)) {
            return false;
        }
        mDownloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String url = getEmotionUrl(emotionId);
                String path = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(emotionId, url);
                final boolean ok = LCFileDownloader.download(url, path);
                if (ok) {
                    item.imagePath = path;
                }
                notifyListeners(ChatMessageListener2.class, new Dispatch<ChatMessageListener2>() {
                    public void call(ChatMessageListener2 l) { l.OnGetEmotionImage(ok, item); }
                });
                String playPath = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(emotionId + "_play", url);
                final boolean playOk = LCFileDownloader.download(emotionPlayUrl(emotionId), playPath);
                if (playOk) {
                    item.playBigPath = playPath;
                    item.playBigImages.clear();
                    item.playBigImages.add(playPath);
                }
                endDownload("emotion:" + emotionId);
                notifyListeners(ChatMessageListener2.class, new Dispatch<ChatMessageListener2>() {
                    public void call(ChatMessageListener2 l) { l.OnGetEmotionPlayImage(playOk, item); }
                });
            }
        });
        return true;
    }

    // ------------------------------------------------------------------ 小高级表情
    public MagicIconConfig getMagicIconConfig() {
        return mMagicIconConfig;
    }

    public void fetchMagicIconConfig() {
        RequestJniLiveChat.GetMagicIconConfig(new OnGetMagicIconConfigCallback() {
            @Override
            public void OnGetMagicIconConfig(final boolean isSuccess, final String errno, final String errmsg, final MagicIconConfig item) {
                if (isSuccess && item != null) {
                    mMagicIconConfig = item;
                }
                notifyListeners(MagicIconListener.class, new Dispatch<MagicIconListener>() {
                    public void call(MagicIconListener l) { l.OnGetMagicIconConfig(isSuccess, errno, errmsg, item); }
                });
            }
        });
    }

    private String magicIconHost() {
        return mMagicIconConfig != null && mMagicIconConfig.path != null ? mMagicIconConfig.path : "";
    }

    public String getMagicTypeIconUrl(String typeId) {
        return magicIconHost() + "/type/" + typeId + ".png";
    }

    public String getMagicIconUrl(String iconId) {
        return magicIconHost() + "/thumb/" + iconId + ".png";
    }

    private String magicIconSrcUrl(String iconId) {
        return magicIconHost() + "/src/" + iconId + ".png";
    }

    private String magicIconPath(String iconId, String kind) {
        return FileCacheManager.getInstance().parseQNEmotionImgLocalPath("magic_" + kind + "_" + iconId, ".png");
    }

    public synchronized LCMagicIconItem getMagicIcon(String iconId) {
        LCMagicIconItem item = mMagicIconMap.get(iconId);
        if (item == null) {
            item = new LCMagicIconItem(iconId);
            if (new File(magicIconPath(iconId, "thumb")).exists()) {
                item.setThumbPath(magicIconPath(iconId, "thumb"));
            }
            if (new File(magicIconPath(iconId, "src")).exists()) {
                item.setSourcePath(magicIconPath(iconId, "src"));
            }
            mMagicIconMap.put(iconId, item);
        }
        return item;
    }

    public boolean getMagicIconThumbImage(String iconId) {
        return downloadMagicIconThumb(iconId);
    }

    public boolean downloadMagicIconThumb(final String iconId) {
        final LCMagicIconItem item = getMagicIcon(iconId);
        if (!startDownload("magicthumb:" + iconId)) {
            return false;
        }
        mDownloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = magicIconPath(iconId, "thumb");
                final boolean ok = LCFileDownloader.download(getMagicIconUrl(iconId), path);
                if (ok) {
                    item.setThumbPath(path);
                }
                endDownload("magicthumb:" + iconId);
                notifyListeners(MagicIconListener.class, new Dispatch<MagicIconListener>() {
                    public void call(MagicIconListener l) { l.OnGetMagicIconThumbImage(ok, item); }
                });
            }
        });
        return true;
    }

    /**
     * The thumb and the source image, each result to the magic icon listeners.
     */
    public boolean downloadMagicIcon(final String iconId) {
        downloadMagicIconThumb(iconId);
        final LCMagicIconItem item = getMagicIcon(iconId);
        if (!startDownload("magicsrc:" + iconId)) {
            return false;
        }
        mDownloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = magicIconPath(iconId, "src");
                final boolean ok = LCFileDownloader.download(magicIconSrcUrl(iconId), path);
                if (ok) {
                    item.setSourcePath(path);
                }
                endDownload("magicsrc:" + iconId);
                notifyListeners(MagicIconListener.class, new Dispatch<MagicIconListener>() {
                    public void call(MagicIconListener l) { l.OnGetMagicIconSrcImage(ok, item); }
                });
            }
        });
        return true;
    }

    private boolean startDownload(String key) {
        synchronized (mDownloading) {
            return mDownloading.add(key);
        }
    }

    private void endDownload(String key) {
        synchronized (mDownloading) {
            mDownloading.remove(key);
        }
    }

    private boolean isDownloading(String key) {
        synchronized (mDownloading) {
            return mDownloading.contains(key);
        }
    }

    // ------------------------------------------------------------------ 私密照
    private LCMessageItem findMessage(String userId, int msgId) {
        LCUserItem user = mUserMgr.findUserItem(userId);
        return user == null ? null : user.getMsgItemWithId(msgId);
    }

    /**
     * Fetches the photo of a message at the given size, clear once paid and fuzzy before. The
     * message's photo item gets the file path; the send listeners hear of it through
     * onSendEmfMessage and onMessageStatus. False when there is no such message or the request was not sent.
     */
    public boolean getPhoto(String userId, int msgId, RequestJniLiveChat.PhotoSizeType sizeType) {
        final LCMessageItem item = findMessage(userId, msgId);
        if (item == null || item.getPhotoItem() == null) {
            return false;
        }
        final LCPhotoItem photoItem = item.getPhotoItem();
        final RequestJniLiveChat.PhotoModeType modeType = photoItem.charge
                ? RequestJniLiveChat.PhotoModeType.Clear : RequestJniLiveChat.PhotoModeType.Fuzzy;
        final boolean large = sizeType == RequestJniLiveChat.PhotoSizeType.Large
                || sizeType == RequestJniLiveChat.PhotoSizeType.Original;
        final String path = FileCacheManager.getInstance().CachePrivatePhotoImagePath(photoItem.sendId,
                photoItem.photoId, sizeType.name(), modeType.name());
        item.statusType = LCMessageItem.StatusType.Processing;
        long reqId = RequestJniLiveChat.GetPhoto(userId, photoItem.photoId, photoItem.sendId, mManId, mSid, sizeType,
                modeType, path, new OnLCGetPhotoCallback() {
                    @Override
                    public void OnLCGetPhoto(long tag, boolean isSuccess, String errno, String errmsg, String filePath) {
                        if (isSuccess) {
                            if (modeType == RequestJniLiveChat.PhotoModeType.Clear) {
                                if (large) {
                                    photoItem.showSrcFilePath = filePath;
                                } else {
                                    photoItem.thumbSrcFilePath = filePath;
                                }
                            } else {
                                if (large) {
                                    photoItem.showFuzzyFilePath = filePath;
                                } else {
                                    photoItem.thumbFuzzyFilePath = filePath;
                                }
                            }
                            item.statusType = LCMessageItem.StatusType.Finish;
                        } else {
                            item.statusType = LCMessageItem.StatusType.Fail;
                            item.sendErrorNo = new LCSendMessageErrorItem(LiveChatErrType.Fail, errno, errmsg);
                        }
                        notifyPhotoFetched(isSuccess ? LiveChatErrType.Success : LiveChatErrType.Fail, errmsg, item);
                    }
                });
        if (reqId == -1) {
            item.statusType = LCMessageItem.StatusType.Fail;
            return false;
        }
        return true;
    }

    public boolean downloadPhoto(String userId, int msgId, RequestJniLiveChat.PhotoSizeType sizeType) {
        return getPhoto(userId, msgId, sizeType);
    }

    // ------------------------------------------------------------------ 语音
    private String voiceFilePath(String voiceId, String fileType) {
        String suffix = fileType == null ? "" : (fileType.startsWith(".") ? fileType : "." + fileType);
        return FileCacheManager.getInstance().GetLCVoicePath() + voiceId + suffix;
    }

    /**
     * Fetches a received voice's file; the result goes to the stream listeners (onGetVoice).
     */
    public boolean getVoice(final LCMessageItem item) {
        if (item == null || item.getVoiceItem() == null) {
            return false;
        }
        final LCVoiceItem voiceItem = item.getVoiceItem();
        if (!startDownload("voice:" + voiceItem.voiceId)) {
            return true;
        }
        item.statusType = LCMessageItem.StatusType.Processing;
        long reqId = RequestJniLiveChat.PlayVoice(voiceItem.voiceId, mManId, mSid, voiceItem.filePath, new OnLCPlayVoiceCallback() {
            @Override
            public void OnLCPlayVoice(long tag, boolean isSuccess, String errno, final String errmsg, String filePath) {
                endDownload("voice:" + voiceItem.voiceId);
                final LiveChatErrType errType;
                if (isSuccess) {
                    voiceItem.filePath = filePath;
                    item.statusType = LCMessageItem.StatusType.Finish;
                    errType = LiveChatErrType.Success;
                } else {
                    item.statusType = LCMessageItem.StatusType.Fail;
                    errType = LiveChatErrType.Fail;
                }
                notifyListeners(LiveChatStreamListener.class, new Dispatch<LiveChatStreamListener>() {
                    public void call(LiveChatStreamListener l) { l.onGetVoice(errType, errmsg, item); }
                });
            }
        });
        if (reqId == -1) {
            endDownload("voice:" + voiceItem.voiceId);
            item.statusType = LCMessageItem.StatusType.Fail;
            return false;
        }
        return true;
    }

    public boolean downloadVoice(LCMessageItem item) {
        return getVoice(item);
    }

    // ------------------------------------------------------------------ 视频
    private String videoFile(String userId, String inviteId, String videoId) {
        return FileCacheManager.getInstance().GetEMFVideoPath() + "lc_" + userId + "_" + inviteId + "_" + videoId + ".mp4";
    }

    private String videoPhotoFile(String userId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType type) {
        return FileCacheManager.getInstance().GetEMFVideoPath() + "lc_" + userId + "_" + inviteId + "_" + videoId
                + "_" + type.name() + ".jpg";
    }

    /**
     * The downloaded video's file, or empty when not downloaded.
     */
    public String getVideoPath(String userId, String inviteId, String videoId) {
        String path = videoFile(userId, inviteId, videoId);
        return new File(path).exists() ? path : "";
    }

    /**
     * The video's downloaded photo, or empty when not downloaded.
     */
    public String getVideoPhotoPath(String userId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType type) {
        String path = videoPhotoFile(userId, inviteId, videoId, type);
        return new File(path).exists() ? path : "";
    }

    /**
     * Bought: a message of this video was paid for.
     */
    public boolean isVideoPurchased(String videoId) {
        for (LCUserItem user : mUserMgr.getUsers()) {
            for (LCMessageItem item : user.getMsgList()) {
                if (item.getVideoItem() != null && videoId.equals(item.getVideoItem().videoId) && item.getVideoItem().charget) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean getVideoPhoto(LCMessageItem item, RequestJniLiveChat.VideoPhotoType type) {
        return downloadVideoPhoto(item, type);
    }

    public boolean getVideoPhoto(String userId, String videoId, String inviteId, RequestJniLiveChat.VideoPhotoType type) {
        for (LCMessageItem item : videoMessages(userId, videoId)) {
            if (inviteId == null || inviteId.equals(item.inviteId)) {
                return downloadVideoPhoto(item, type);
            }
        }
        return false;
    }

    public boolean isVideoDownloading(String videoId) {
        return isDownloading("video:" + videoId);
    }

    /**
     * The messages of a user that carry the same video.
     */
    private ArrayList<LCMessageItem> videoMessages(String userId, String videoId) {
        ArrayList<LCMessageItem> result = new ArrayList<LCMessageItem>();
        for (LCMessageItem item : mUserMgr.getUserItem(userId).getMsgList()) {
            if (item.getVideoItem() != null && videoId.equals(item.getVideoItem().videoId)) {
                result.add(item);
            }
        }
        return result;
    }

    public boolean downloadVideoPhoto(final LCMessageItem item, final RequestJniLiveChat.VideoPhotoType type) {
        if (item == null || item.getVideoItem() == null || item.getUserItem() == null) {
            return false;
        }
        final String userId = item.getUserItem().userId;
        final String inviteId = item.inviteId;
        final LCVideoItem videoItem = item.getVideoItem();
        final String key = "videophoto:" + videoItem.videoId + ":" + type.name();
        if (!startDownload(key)) {
            return true;
        }
        String path = videoPhotoFile(userId, inviteId, videoItem.videoId, type);
        long reqId = RequestJniLiveChat.GetVideoPhoto(userId, videoItem.videoId, inviteId, mManId, mSid, type, path,
                new OnLCGetPhotoCallback() {
                    @Override
                    public void OnLCGetPhoto(long tag, boolean isSuccess, final String errno, final String errmsg, final String filePath) {
                        endDownload(key);
                        if (isSuccess) {
                            videoItem.bigPhotoFilePath = filePath;
                        }
                        final LiveChatErrType errType = isSuccess ? LiveChatErrType.Success : LiveChatErrType.Fail;
                        final ArrayList<LCMessageItem> msgList = videoMessages(userId, videoItem.videoId);
                        notifyListeners(LiveChatAttachmentListener.class, new Dispatch<LiveChatAttachmentListener>() {
                            public void call(LiveChatAttachmentListener l) {
                                l.OnGetVideoPhoto(errType, errno, errmsg, userId, inviteId, videoItem.videoId, type, filePath, msgList);
                            }
                        });
                    }
                });
        if (reqId == -1) {
            endDownload(key);
            return false;
        }
        return true;
    }

    /**
     * Buys the video (the server charges the man once); the result goes to OnVideoFee, and a
     * bought video is then downloaded.
     */
    public boolean buyVideo(final LCMessageItem item) {
        if (item == null || item.getVideoItem() == null || item.getUserItem() == null) {
            return false;
        }
        final LCVideoItem videoItem = item.getVideoItem();
        long reqId = RequestJniLiveChat.GetVideo(item.getUserItem().userId, videoItem.videoId, item.inviteId, mManId, mSid,
                new OnGetVideoCallback() {
                    @Override
                    public void OnLCGetVideo(long tag, final boolean isSuccess, final String errno, final String errmsg, String fileUrl) {
                        if (isSuccess) {
                            videoItem.charget = true;
                            videoItem.videoUrl = fileUrl;
                        }
                        notifyListeners(LiveChatAttachmentListener.class, new Dispatch<LiveChatAttachmentListener>() {
                            public void call(LiveChatAttachmentListener l) { l.OnVideoFee(isSuccess, errno, errmsg, item); }
                        });
                        if (isSuccess) {
                            downloadVideo(item);
                        }
                    }
                });
        return reqId != -1;
    }

    /**
     * A bought video: downloads its file (asking for its url first when not known yet).
     */
    public boolean getVideo(LCMessageItem item) {
        if (item == null || item.getVideoItem() == null) {
            return false;
        }
        if (TextUtils.isEmpty(item.getVideoItem().videoUrl)) {
            return buyVideo(item);
        }
        return downloadVideo(item);
    }

    public boolean downloadVideo(final LCMessageItem item) {
        if (item == null || item.getVideoItem() == null || item.getUserItem() == null) {
            return false;
        }
        final LCVideoItem videoItem = item.getVideoItem();
        if (TextUtils.isEmpty(videoItem.videoUrl)) {
            return buyVideo(item);
        }
        final String userId = item.getUserItem().userId;
        final String inviteId = item.inviteId;
        final String path = videoFile(userId, inviteId, videoItem.videoId);
        if (!startDownload("video:" + videoItem.videoId)) {
            return true;
        }
        final ArrayList<LCMessageItem> startList = videoMessages(userId, videoItem.videoId);
        notifyListeners(LiveChatAttachmentListener.class, new Dispatch<LiveChatAttachmentListener>() {
            public void call(LiveChatAttachmentListener l) { l.OnStartGetVideo(userId, videoItem.videoId, inviteId, path, startList); }
        });
        mDownloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = LCFileDownloader.download(videoItem.videoUrl, path);
                endDownload("video:" + videoItem.videoId);
                if (ok) {
                    videoItem.videoFilePath = path;
                }
                final LiveChatErrType errType = ok ? LiveChatErrType.Success : LiveChatErrType.Fail;
                final ArrayList<LCMessageItem> msgList = videoMessages(userId, videoItem.videoId);
                for (LCMessageItem msg : msgList) {
                    msg.getVideoItem().downloadErrType = errType;
                }
                notifyListeners(LiveChatAttachmentListener.class, new Dispatch<LiveChatAttachmentListener>() {
                    public void call(LiveChatAttachmentListener l) { l.OnGetVideo(errType, userId, videoItem.videoId, inviteId, path, msgList); }
                });
            }
        });
        return true;
    }

    // ------------------------------------------------------------------ camshare
    private synchronized LCCamShareClient getCamShareClient(String userId) {
        return userId == null ? null : mCamShareClients.get(userId);
    }

    private synchronized LCCamShareClient getOrCreateCamShareClient(String userId) {
        LCCamShareClient client = mCamShareClients.get(userId);
        if (client == null) {
            client = new LCCamShareClient(userId);
            client.setStreamEventListener(new LCCamShareClient.StreamEventListener() {
                @Override
                public void onStreamConnected(final LCCamShareClient c) {
                    notifyCamShare(new Dispatch<LCCamShareClient.CamShareClientListener>() {
                        public void call(LCCamShareClient.CamShareClientListener l) { l.onStreamMediaConnected(c.getTargetId()); }
                    });
                }

                @Override
                public void onStreamReconnect(final LCCamShareClient c) {
                    notifyCamShare(new Dispatch<LCCamShareClient.CamShareClientListener>() {
                        public void call(LCCamShareClient.CamShareClientListener l) { l.onStreamMediaReconnect(c.getTargetId()); }
                    });
                }

                @Override
                public void onStreamDisconnected(LCCamShareClient c) {
                    failCamShare(c, LCCamShareClient.CamShareClientErrorType.CamshareNetworkException);
                }

                @Override
                public void onLadyPhoto(final LCCamShareClient c) {
                    notifyCamShare(new Dispatch<LCCamShareClient.CamShareClientListener>() {
                        public void call(LCCamShareClient.CamShareClientListener l) { l.onLadyPhotoReady(c.getTargetId()); }
                    });
                }
            });
            mCamShareClients.put(userId, client);
        }
        return client;
    }

    private void notifyCamShare(Dispatch<LCCamShareClient.CamShareClientListener> dispatch) {
        notifyListeners(LCCamShareClient.CamShareClientListener.class, dispatch);
    }

    private void failCamShare(final LCCamShareClient client, final LCCamShareClient.CamShareClientErrorType errType) {
        client.stop();
        client.setError(errType);
        LiveChatClient.EndTalk(client.getTargetId());
        notifyCamShare(new Dispatch<LCCamShareClient.CamShareClientListener>() {
            public void call(LCCamShareClient.CamShareClientListener l) { l.onCamShareFailed(client.getTargetId(), errType); }
        });
    }

    private void notifyInviteFinish(final LCCamShareClient client, final boolean isSuccess, final LCCamShareClient.CamShareClientErrorType errType) {
        final boolean isInvite = client.isInvite();
        final String inviteId = client.getInviteId();
        notifyCamShare(new Dispatch<LCCamShareClient.CamShareClientListener>() {
            public void call(LCCamShareClient.CamShareClientListener l) {
                l.onCamShareInviteFinish(isSuccess, isInvite, errType, client.getTargetId(), inviteId);
                l.onCamShareInviteAnswer(isSuccess, isInvite, errType, client.getTargetId(), inviteId);
            }
        });
    }

    private boolean startCamShareInvite(final String userId, String userName, boolean isInvite) {
        final LCCamShareClient client = getOrCreateCamShareClient(userId);
        if (isCamShareBusy() && !client.isBusy()) {
            client.onInviteResult(false, LCCamShareClient.CamShareClientErrorType.InLiveChatException, null);
            notifyInviteFinish(client, false, LCCamShareClient.CamShareClientErrorType.InLiveChatException);
            return false;
        }
        client.startInvite(userName, isInvite);
        RequestJniLiveChat.CheckCoupon(userId, RequestJniLiveChat.ServiceType.CamShare, new OnCheckCouponCallCallback() {
            @Override
            public void OnCheckCoupon(long sessionId, boolean isSuccess, String errno, String errmsg, Coupon item) {
                synchronized (mCoupons) {
                    if (isSuccess && item != null) {
                        mCoupons.put(userId, item);
                    } else {
                        mCoupons.remove(userId);
                    }
                }
            }
        });
        boolean sent = isInvite
                ? LiveChatClient.SendCamShareInvite(userId, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE.ordinal())
                : LiveChatClient.ApplyCamShare(userId);
        if (!sent) {
            client.onInviteResult(false, LCCamShareClient.CamShareClientErrorType.CamshareServiceException, null);
            notifyInviteFinish(client, false, LCCamShareClient.CamShareClientErrorType.CamshareServiceException);
            return false;
        }
        notifyCamShare(new Dispatch<LCCamShareClient.CamShareClientListener>() {
            public void call(LCCamShareClient.CamShareClientListener l) { l.onCamShareInviteStart(userId); }
        });
        return true;
    }

    public boolean sendCamShareInvite(String userId, String userName) {
        return startCamShareInvite(userId, userName, true);
    }

    /**
     * An invite sent while a text chat with her goes on: the same invite, and the chat's session
     * carries it.
     */
    public boolean sendCamShareInviteInChat(String userId, String userName) {
        return startCamShareInvite(userId, userName, true);
    }

    public boolean answerCamShareInvite(String userId, String userName) {
        return startCamShareInvite(userId, userName, false);
    }

    public void cancelCamShareInvite(String userId) {
        stopCamShare(userId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternEndButton);
    }

    /**
     * Refuses the lady's cam share invite: the invite's talk is ended.
     */
    public void rejectCamShareInvite(String userId, String inviteId) {
        LCUserItem user = mUserMgr.getUserItem(userId);
        if (inviteId != null && inviteId.equals(user.inviteId)) {
            user.chatType = LCUserItem.ChatType.Other;
        }
        mInviteMgr.removeUserInvites(userId);
        LiveChatClient.EndTalk(userId);
    }

    public void stopCamShare(String userId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
        LCCamShareClient client;
        synchronized (this) {
            client = mCamShareClients.remove(userId);
        }
        Log.i(TAG, "stopCamShare userId: " + userId + " event: " + FirebaseCamshareHelper.switchToLabel(event));
        if (client != null) {
            client.stop();
            LiveChatClient.EndTalk(userId);
            mUserMgr.getUserItem(userId).isInCamshare = false;
        }
    }

    public void endCamShare(String userId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
        stopCamShare(userId, event);
    }

    public void disconnect(String userId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
        stopCamShare(userId, event);
    }

    public void disconnectCamShare(String userId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
        stopCamShare(userId, event);
    }

    public void restartCamShare(String userId, FirebaseCamshareHelper.CamshareDisconnectEvent event) {
        LCCamShareClient client = getCamShareClient(userId);
        String name = client != null ? client.getTargetName() : "";
        boolean isInvite = client == null || client.isInvite();
        stopCamShare(userId, event);
        startCamShareInvite(userId, name, isInvite);
    }

    private void stopAllCamShare() {
        for (String userId : getCamShareSessionList()) {
            stopCamShare(userId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternSiteChange);
        }
    }

    public synchronized List<String> getCamShareSessionList() {
        return new ArrayList<String>(mCamShareClients.keySet());
    }

    /**
     * Drops the sessions that ended (idle or failed) so that a new invite starts clean.
     */
    public synchronized void refreshCamShareClients() {
        for (String userId : new ArrayList<String>(mCamShareClients.keySet())) {
            LCCamShareClient client = mCamShareClients.get(userId);
            if (!client.isBusy()) {
                client.stop();
                mCamShareClients.remove(userId);
            }
        }
    }

    public LCCamShareClient.CamShareClientStatus getCamShareStatus(String userId) {
        LCCamShareClient client = getCamShareClient(userId);
        return client == null ? LCCamShareClient.CamShareClientStatus.Idle : client.getStatus();
    }

    public LCCamShareClient.CamShareClientErrorType getCamShareErrorType(String userId) {
        LCCamShareClient client = getCamShareClient(userId);
        return client == null ? LCCamShareClient.CamShareClientErrorType.NONE : client.getErrorType();
    }

    public LCCamShareClient.CamShareClientErrorType getErrorType(String userId) {
        return getCamShareErrorType(userId);
    }

    public String getCamShareInviteId(String userId) {
        LCCamShareClient client = getCamShareClient(userId);
        return client == null ? "" : client.getInviteId();
    }

    public Coupon getCoupon(String userId) {
        synchronized (mCoupons) {
            return mCoupons.get(userId);
        }
    }

    public boolean isInCamShare(String userId) {
        LCCamShareClient client = getCamShareClient(userId);
        return client != null && client.isBusy();
    }

    public boolean isInCamshare(String userId) {
        return isInCamShare(userId);
    }

    public synchronized boolean isCamShareBusy() {
        for (LCCamShareClient client : mCamShareClients.values()) {
            if (client.isBusy()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server whether the session still stands; OnGetSessionInfo ends it when not.
     */
    public void checkCamShareStatus(String userId) {
        LiveChatClient.GetSessionInfo(userId);
    }

    /**
     * A session left in the background too long ends when the screen comes back.
     */
    public void setCamShareInBackground(String userId, boolean inBackground) {
        LCCamShareClient client = getCamShareClient(userId);
        if (client == null) {
            return;
        }
        if (!inBackground && client.isInBackground() && client.isBusy()
                && System.currentTimeMillis() - client.getBackgroundTime() > CAMSHARE_BACKGROUND_OVERTIME_MS) {
            client.setInBackground(false);
            failCamShare(client, LCCamShareClient.CamShareClientErrorType.CamshareInBackgroudOvertime);
            return;
        }
        client.setInBackground(inBackground);
    }

    public void setInBackground(String userId, boolean inBackground) {
        setCamShareInBackground(userId, inBackground);
    }

    @Override
    public void OnSendCamShareInvite(LiveChatErrType errType, String errmsg, String userId) {
        LCCamShareClient client = getCamShareClient(userId);
        if (client == null) {
            return;
        }
        if (errType != LiveChatErrType.Success) {
            LCCamShareClient.CamShareClientErrorType type = errType == LiveChatErrType.NoMoney
                    ? LCCamShareClient.CamShareClientErrorType.CamshareNoEnoughMoney
                    : errType == LiveChatErrType.SideOffile
                    ? LCCamShareClient.CamShareClientErrorType.CamshareTargetException
                    : LCCamShareClient.CamShareClientErrorType.CamshareServiceException;
            client.onInviteResult(false, type, null);
            notifyInviteFinish(client, false, type);
        }
    }

    /**
     * The lady's invite: kept as a cam share invite message of hers.
     */
    @Override
    public void OnRecvCamShareInvite(String fromId, String toId, String inviteId) {
        if (isBlocked(fromId)) {
            return;
        }
        LCMessageItem item = newRecvMessage(fromId, toId, "", inviteId,
                LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE.ordinal());
        LCTextItem textItem = new LCTextItem();
        textItem.init("", LCMessageItem.SendType.Recv);
        item.setTextItem(textItem);
        notifyRecvMessage(item);
    }

    @Override
    public void OnRecvCamShareInviteEnd(String fromId, int reason) {
        LCCamShareClient client = getCamShareClient(fromId);
        if (client == null || !client.isBusy()) {
            return;
        }
        LCCamShareClient.CamShareClientErrorType errType = LCCamShareClient.CamShareClientErrorType.values()[reason];
        client.onInviteResult(false, errType, null);
        notifyInviteFinish(client, false, errType);
    }

    /**
     * The session is accepted on both sides: the video may start.
     */
    @Override
    public void OnRecvCamShareStart(String fromId, String inviteId) {
        LCCamShareClient client = getCamShareClient(fromId);
        if (client == null) {
            return;
        }
        client.onInviteResult(true, LCCamShareClient.CamShareClientErrorType.NONE, inviteId);
        client.setStatus(LCCamShareClient.CamShareClientStatus.Connecting);
        LCUserItem user = mUserMgr.getUserItem(fromId);
        user.inviteId = inviteId;
        user.isInCamshare = true;
        user.serviceType = LCUserItem.ChatServiceType.Camshare;
        user.chatType = LCUserItem.ChatType.InChatCharge;
        notifyInviteFinish(client, true, LCCamShareClient.CamShareClientErrorType.NONE);
    }

    /**
     * Connects her video stream (the site's cam share host).
     */
    public boolean startCamShareVideo(String userId) {
        LCCamShareClient client = getCamShareClient(userId);
        if (client == null) {
            return false;
        }
        if (client.getStatus() == LCCamShareClient.CamShareClientStatus.Videoing) {
            return true;
        }
        OtherSynConfigSiteItem siteConfig = OtherSynConfigManager.getInstance().getSiteConfig();
        String host = siteConfig != null ? siteConfig.camShareHost : "";
        String siteId = WebSiteConfigManager.getInstance() != null ? WebSiteConfigManager.getInstance().getCurrentSiteId() : "";
        boolean result = client.startVideo(host, mManId, mSid, siteId);
        if (!result) {
            failCamShare(client, LCCamShareClient.CamShareClientErrorType.CamshareServiceException);
        } else if (mRecordHolder != null && mLocalVideoOn) {
            client.setRecordSurface(mRecordHolder.getSurface());
        }
        return result;
    }

    /**
     * Her video into the view; the man's own id puts his camera's picture there.
     */
    public void setVideoView(String userId, SurfaceView surfaceView, int width, int height) {
        if (surfaceView == null) {
            return;
        }
        if (userId != null && userId.equals(mManId)) {
            attachRecordSurface(surfaceView.getHolder());
            return;
        }
        LCCamShareClient client = getCamShareClient(userId);
        if (client != null) {
            client.setVideoSurface(surfaceView.getHolder().getSurface(), width, height);
        }
    }

    public void attachVideoView(String userId, SurfaceView surfaceView, int width, int height) {
        setVideoView(userId, surfaceView, width, height);
    }

    public void bindVideoSurface(String userId, SurfaceView surfaceView, int width, int height) {
        setVideoView(userId, surfaceView, width, height);
    }

    public void stopVideo(String userId, SurfaceView surfaceView) {
        if (userId != null && userId.equals(mManId)) {
            if (surfaceView != null) {
                detachRecordSurface(surfaceView.getHolder());
            }
            return;
        }
        LCCamShareClient client = getCamShareClient(userId);
        if (client != null) {
            client.setVideoSurface(null, 0, 0);
        }
    }

    public void detachVideoView(String userId, SurfaceView surfaceView) {
        stopVideo(userId, surfaceView);
    }

    public void unbindVideoSurface(String userId, SurfaceView surfaceView) {
        stopVideo(userId, surfaceView);
    }

    /**
     * The man's camera goes to the busy sessions through this surface.
     */
    public synchronized void attachRecordSurface(SurfaceHolder holder) {
        mRecordHolder = holder;
        mLocalVideoOn = holder != null;
        for (LCCamShareClient client : mCamShareClients.values()) {
            if (client.isBusy()) {
                client.setRecordSurface(holder != null ? holder.getSurface() : null);
                client.setLocalVideoEnabled(mLocalVideoOn);
            }
        }
    }

    public void setPreviewSurface(SurfaceHolder holder) {
        attachRecordSurface(holder);
    }

    public void startLocalVideo(SurfaceHolder holder) {
        attachRecordSurface(holder);
    }

    public synchronized void detachRecordSurface(SurfaceHolder holder) {
        if (holder != null && holder == mRecordHolder) {
            attachRecordSurface(null);
        }
    }

    public void removeSurface(SurfaceHolder holder) {
        detachRecordSurface(holder);
    }

    public void stopLocalVideo(SurfaceHolder holder) {
        detachRecordSurface(holder);
    }

    public synchronized void setLocalVideoEnabled(boolean enabled) {
        mLocalVideoOn = enabled;
        for (LCCamShareClient client : mCamShareClients.values()) {
            client.setLocalVideoEnabled(enabled);
        }
    }

    public boolean isLocalVideoOn() {
        return mLocalVideoOn;
    }

    /**
     * The man's video needs a camera on the device.
     */
    public boolean isVideoAvailable() {
        try {
            return Camera.getNumberOfCameras() > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean canExchangeVideo() {
        return isVideoAvailable();
    }

    public boolean isSurfaceSwapped(String userId) {
        LCCamShareClient client = getCamShareClient(userId);
        return client != null && client.isSurfaceSwapped();
    }

    public void saveSurfaceSwapped(String userId, boolean swapped) {
        LCCamShareClient client = getCamShareClient(userId);
        if (client != null) {
            client.setSurfaceSwapped(swapped);
        }
    }

    /**
     * Takes every surface off the sessions (the screen goes); the sessions go on.
     */
    public synchronized void releaseVideoSurfaces() {
        for (LCCamShareClient client : mCamShareClients.values()) {
            client.setVideoSurface(null, 0, 0);
            client.setRecordSurface(null);
        }
        mRecordHolder = null;
    }

    public void releaseCamShareVideo() {
        releaseVideoSurfaces();
    }

    public void release() {
        releaseVideoSurfaces();
    }
}
