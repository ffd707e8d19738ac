package com.quatelin.dating.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.dating.livechat.invite.InviteUser;
import com.quatelin.livechat.ChatMessageListener;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.OnLadyRecentContactListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyRecentContactItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The QN recent contacts and the live chat invitations. The contact list comes from the server's
 * recent contact request after each login and on refresh; live chat messages keep each contact's
 * last message hint and unread count. Listeners are called on the main thread with a copy of the
 * list.
 */
public class ContactManager2 implements LoginManager.LoginCallback, ChatMessageListener {

    private static final String TAG = ContactManager2.class.getSimpleName();

    private static ContactManager2 instance;

    private Context mContext;
    private Handler mHandler;

    /**
     * The lady whose screen is in front (set by the screens on resume, cleared on leave). Her
     * messages are read at once, so they add no unread count.
     */
    public String womanId = "";

    private final List<ContactBean> mContacts = new ArrayList<ContactBean>();
    private final List<LadyRecentContactItem> mRecentItems = new ArrayList<LadyRecentContactItem>();
    private final List<ContactUpdateListener> mContactListeners = new ArrayList<ContactUpdateListener>();
    private final List<InviteUpdateListener> mInviteListeners = new ArrayList<InviteUpdateListener>();

    private ContactManager2(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized ContactManager2 newInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager2(context);
            LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();
            if (liveChatManager != null) {
                liveChatManager.addChatMessageListener(instance);
            }
        }
        return instance;
    }

    public static synchronized ContactManager2 getInstance() {
        return instance;
    }

    // ------------------------------------------------------------------ 联系人

    /**
     * A copy of the contacts, newest first.
     */
    public List<ContactBean> getContacts() {
        synchronized (mContacts) {
            return new ArrayList<ContactBean>(mContacts);
        }
    }

    public boolean isContact(String ladyId) {
        synchronized (mContacts) {
            return findContact(ladyId) != null;
        }
    }

    public LadyRecentContactItem getRecentContact(String ladyId) {
        if (TextUtils.isEmpty(ladyId)) {
            return null;
        }
        synchronized (mContacts) {
            for (LadyRecentContactItem item : mRecentItems) {
                if (ladyId.equals(item.womanid)) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean hasUnreadContacts() {
        synchronized (mContacts) {
            for (ContactBean bean : mContacts) {
                if (bean.unreadCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Contacts whose name or id contains the text, case ignored. Blank text gives every contact.
     */
    public List<ContactBean> searchContacts(String filter) {
        List<ContactBean> result = new ArrayList<ContactBean>();
        String key = filter == null ? "" : filter.trim().toLowerCase();
        synchronized (mContacts) {
            for (ContactBean bean : mContacts) {
                if (key.length() == 0
                        || (bean.firstname != null && bean.firstname.toLowerCase().contains(key))
                        || (bean.womanid != null && bean.womanid.toLowerCase().contains(key))) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * Contacts of one label: online or offline in live chat, favorites, or ladies with videos.
     */
    public List<ContactBean> getContactsByLabel(ContactSearchType.LabelType labelType) {
        List<ContactBean> result = new ArrayList<ContactBean>();
        LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();
        synchronized (mContacts) {
            for (ContactBean bean : mContacts) {
                boolean match = false;
                switch (labelType) {
                    case ONLINE_ONLY:
                    case OFFLINE_ONLY: {
                        LCUserItem user = liveChatManager != null ? liveChatManager.getUserItem(bean.womanid) : null;
                        boolean online = user != null && user.isOnline();
                        match = (labelType == ContactSearchType.LabelType.ONLINE_ONLY) == online;
                        break;
                    }
                    case MY_FAVORITES:
                        match = bean.isfavorite;
                        break;
                    case WITH_VIDEOS:
                        match = bean.videoCount > 0;
                        break;
                    default:
                        break;
                }
                if (match) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * Asks the server for the recent contacts; the listeners get the new list, then the callback,
     * if any, gets the server's answer.
     */
    public void refreshContacts(final OnLadyRecentContactListCallback callback) {
        RequestOperator.getInstance().RecentContact(new OnLadyRecentContactListCallback() {
            @Override
            public void OnLadyRecentContactList(boolean isSuccess, String errno, String errmsg, LadyRecentContactItem[] items) {
                Log.d(TAG, "OnLadyRecentContactList isSuccess:" + isSuccess + " errno:" + errno);
                if (isSuccess) {
                    updateContacts(items);
                    requestUsersInfo(items);
                }
                if (callback != null) {
                    callback.OnLadyRecentContactList(isSuccess, errno, errmsg, items);
                }
            }
        });
    }

    /**
     * Something was just sent to this lady (mail, call, schedule): she moves to the top, and the
     * list is fetched again, so a lady new to the list comes in with her details.
     */
    public void refreshContact(String ladyId) {
        if (TextUtils.isEmpty(ladyId)) {
            return;
        }
        boolean changed = false;
        synchronized (mContacts) {
            ContactBean bean = findContact(ladyId);
            if (bean != null) {
                bean.lasttime = (int) (System.currentTimeMillis() / 1000);
                Collections.sort(mContacts, ContactBean.getComparator());
                changed = true;
            }
        }
        if (changed) {
            notifyContactUpdate();
        }
        refreshContacts(null);
    }

    /** Same as {@link #refreshContact(String)}, in the name the love call manager uses. */
    public void onLoveCallDialed(String ladyId) {
        refreshContact(ladyId);
    }

    /**
     * The contacts' online state comes with their live chat user items: they are asked for ten
     * ladies a request, as the invitation list does.
     */
    private void requestUsersInfo(LadyRecentContactItem[] items) {
        LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();
        if (liveChatManager == null || items == null) {
            return;
        }
        List<String> userIds = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            userIds.add(items[i].womanid);
            if (userIds.size() >= 10 || i == items.length - 1) {
                liveChatManager.requestUsersInfo(userIds.toArray(new String[userIds.size()]));
                userIds.clear();
            }
        }
    }

    private void updateContacts(LadyRecentContactItem[] items) {
        synchronized (mContacts) {
            List<ContactBean> newList = new ArrayList<ContactBean>();
            mRecentItems.clear();
            if (items != null) {
                for (LadyRecentContactItem item : items) {
                    mRecentItems.add(item);
                    ContactBean bean = new ContactBean(item);
                    // The hint and unread count live here only: they are kept over a refresh.
                    ContactBean old = findContact(item.womanid);
                    if (old != null) {
                        bean.msgHint = old.msgHint;
                        bean.unreadCount = old.unreadCount;
                    }
                    newList.add(bean);
                }
            }
            Collections.sort(newList, ContactBean.getComparator());
            mContacts.clear();
            mContacts.addAll(newList);
        }
        notifyContactUpdate();
    }

    private ContactBean findContact(String ladyId) {
        if (!TextUtils.isEmpty(ladyId)) {
            for (ContactBean bean : mContacts) {
                if (ladyId.equals(bean.womanid)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public void addContactUpdateListener(ContactUpdateListener listener) {
        synchronized (mContactListeners) {
            if (listener != null && !mContactListeners.contains(listener)) {
                mContactListeners.add(listener);
            }
        }
    }

    public void removeContactUpdateListener(ContactUpdateListener listener) {
        synchronized (mContactListeners) {
            mContactListeners.remove(listener);
        }
    }

    private void notifyContactUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ContactBean> list = getContacts();
                List<ContactUpdateListener> copy;
                synchronized (mContactListeners) {
                    copy = new ArrayList<ContactUpdateListener>(mContactListeners);
                }
                for (ContactUpdateListener listener : copy) {
                    listener.onContactUpdate(list);
                }
            }
        });
    }

    // ------------------------------------------------------------------ 邀请

    /**
     * The ladies' live chat invitations that wait for the man's answer, newest first.
     */
    public List<InviteUser> getInviteList() {
        List<InviteUser> result = new ArrayList<InviteUser>();
        LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();
        if (liveChatManager == null) {
            return result;
        }
        for (LCUserItem user : liveChatManager.getInviteUsers()) {
            InviteUser invite = new InviteUser();
            invite.userId = user.userId;
            invite.userName = user.userName;
            invite.photoUrl = user.imgUrl;
            LCMessageItem last = user.getTheOtherLastMessage();
            if (last != null) {
                invite.lastMessage = LiveChatMessageHelper.getMessageDisplayText(mContext, last);
                invite.inviteType = last.inviteType;
                invite.timestamp = last.createTime;
                invite.hasUnread = true;
            }
            result.add(invite);
        }
        Collections.sort(result, new java.util.Comparator<InviteUser>() {
            @Override
            public int compare(InviteUser lhs, InviteUser rhs) {
                return Long.compare(rhs.timestamp, lhs.timestamp);
            }
        });
        return result;
    }

    public int getInviteCount() {
        LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();
        return liveChatManager == null ? 0 : liveChatManager.getInviteUsers().size();
    }

    public void addInviteUpdateListener(InviteUpdateListener listener) {
        synchronized (mInviteListeners) {
            if (listener != null && !mInviteListeners.contains(listener)) {
                mInviteListeners.add(listener);
            }
        }
    }

    public void removeInviteUpdateListener(InviteUpdateListener listener) {
        synchronized (mInviteListeners) {
            mInviteListeners.remove(listener);
        }
    }

    private void notifyInviteUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<InviteUser> list = getInviteList();
                List<InviteUpdateListener> copy;
                synchronized (mInviteListeners) {
                    copy = new ArrayList<InviteUpdateListener>(mInviteListeners);
                }
                for (InviteUpdateListener listener : copy) {
                    listener.onInviteUpdate(list);
                }
            }
        });
    }

    // ------------------------------------------------------------------ 聊天消息

    /**
     * A message to or from a contact becomes her hint; one from a lady not in front adds to her
     * unread count. Every message may change the invitations.
     */
    private void onChatMessage(LCMessageItem item) {
        if (item == null) {
            return;
        }
        String ladyId = item.sendType == LCMessageItem.SendType.Recv ? item.fromId : item.toId;
        boolean changed = false;
        synchronized (mContacts) {
            ContactBean bean = findContact(ladyId);
            if (bean != null) {
                bean.msgHint = LiveChatMessageHelper.getMessageDisplayText(mContext, item);
                if (item.sendType == LCMessageItem.SendType.Recv && !ladyId.equals(womanId)) {
                    bean.unreadCount++;
                }
                changed = true;
            }
        }
        if (changed) {
            notifyContactUpdate();
        }
        notifyInviteUpdate();
    }

    /**
     * The chat with this lady was read.
     */
    public void clearUnread(String ladyId) {
        boolean changed = false;
        synchronized (mContacts) {
            ContactBean bean = findContact(ladyId);
            if (bean != null && bean.unreadCount > 0) {
                bean.unreadCount = 0;
                changed = true;
            }
        }
        if (changed) {
            notifyContactUpdate();
        }
    }

    @Override
    public void onRecvMessage(LCMessageItem messageItem) {
        onChatMessage(messageItem);
    }

    @Override
    public void onSendMessageResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem messageItem) {
        if (errType == LiveChatClientListener.LiveChatErrType.Success) {
            onChatMessage(messageItem);
        }
    }

    @Override
    public void onGetMessageList(LiveChatClientListener.LiveChatErrType errType, ArrayList<LCMessageItem> messageItems) {
        notifyInviteUpdate();
    }

    @Override
    public void onMessageUpdated(LCMessageItem messageItem) {
    }

    @Override
    public void onGetUserInfo(LCUserItem userItem, String errMsg) {
        // A name, photo or online state that came late shows in the invitations and the contacts.
        notifyInviteUpdate();
        notifyContactUpdate();
    }

    @Override
    public void onRecvMessageNotice(LCMessageItem messageItem) {
        notifyInviteUpdate();
    }

    @Override
    public void OnRecvEditMsg(String womanId) {
    }

    // ------------------------------------------------------------------ 登录

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
        if (isSuccess) {
            refreshContacts(null);
        }
    }

    @Override
    public void OnLogout(boolean bActive) {
        synchronized (mContacts) {
            mContacts.clear();
            mRecentItems.clear();
        }
        womanId = "";
        notifyContactUpdate();
        notifyInviteUpdate();
    }
}
