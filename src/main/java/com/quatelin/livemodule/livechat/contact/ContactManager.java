package com.quatelin.livemodule.livechat.contact;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Live chat contact list, newest first. LiveChatManager feeds it with each message sent or
 * received; registered callbacks get the whole list after each change, on the thread of the
 * change.
 */
public class ContactManager {

    private static ContactManager instance = null;

    private final List<ContactBean> contactList = new ArrayList<>();
    private final List<OnLCContactUpdateCallback> callbacks = new ArrayList<>();

    private ContactManager() {
    }

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    public void registerContactUpdate(OnLCContactUpdateCallback callback) {
        if (callback != null) {
            synchronized (callbacks) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    public void unregisterContactUpdata(OnLCContactUpdateCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * A copy of the list, newest contact first.
     */
    public List<ContactBean> getContactList() {
        synchronized (contactList) {
            return new ArrayList<>(contactList);
        }
    }

    /**
     * 获取女士未读消息数; 0 for an unknown lady.
     */
    public int getWomanUnreadCount(String womanId) {
        int count = 0;
        synchronized (contactList) {
            ContactBean bean = findContact(womanId);
            if (bean != null) {
                count = bean.unreadCount;
            }
        }
        return count;
    }

    /**
     * Puts the contact of a message first, with the message's hint; a received message adds one to
     * the unread count. Empty name or photo leave the known ones.
     */
    public void updateContact(String userId, String userName, String photoUrl, String msgHint, boolean isUnread) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        synchronized (contactList) {
            ContactBean bean = findContact(userId);
            if (bean == null) {
                bean = new ContactBean(userId, "", "", "", 0, 0);
                contactList.add(bean);
            }
            if (!TextUtils.isEmpty(userName)) {
                bean.userName = userName;
            }
            if (!TextUtils.isEmpty(photoUrl)) {
                bean.photoURL = photoUrl;
            }
            bean.msgHint = msgHint;
            if (isUnread) {
                bean.unreadCount++;
            }
            bean.lastTime = System.currentTimeMillis();
            sortContacts();
        }
        notifyContactUpdate();
    }

    /**
     * Updates a known contact's name and photo.
     */
    public void updateContactInfo(String userId, String userName, String photoUrl) {
        boolean changed = false;
        synchronized (contactList) {
            ContactBean bean = findContact(userId);
            if (bean != null) {
                bean.userName = userName;
                bean.photoURL = photoUrl;
                changed = true;
            }
        }
        if (changed) {
            notifyContactUpdate();
        }
    }

    /**
     * The chat with this lady was read.
     */
    public void resetUnreadCount(String userId) {
        boolean changed = false;
        synchronized (contactList) {
            ContactBean bean = findContact(userId);
            if (bean != null && bean.unreadCount != 0) {
                bean.unreadCount = 0;
                changed = true;
            }
        }
        if (changed) {
            notifyContactUpdate();
        }
    }

    public void clear() {
        synchronized (contactList) {
            contactList.clear();
        }
        notifyContactUpdate();
    }

    private ContactBean findContact(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            for (ContactBean bean : contactList) {
                if (userId.equals(bean.userId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    private void sortContacts() {
        Collections.sort(contactList, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean o1, ContactBean o2) {
                return Long.compare(o2.lastTime, o1.lastTime);
            }
        });
    }

    private void notifyContactUpdate() {
        List<ContactBean> list = getContactList();
        List<OnLCContactUpdateCallback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<>(callbacks);
        }
        for (OnLCContactUpdateCallback callback : copy) {
            callback.onContactUpdate(list);
        }
    }
}
