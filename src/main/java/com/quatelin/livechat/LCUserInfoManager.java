package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import java.util.HashMap;

/**
 * Cache of the users' profiles as the chat server sent them.
 */
public class LCUserInfoManager {

    private final HashMap<String, LiveChatTalkUserListItem> userInfos = new HashMap<String, LiveChatTalkUserListItem>();

    /**
     * Null when the profile was never received.
     */
    public synchronized LiveChatTalkUserListItem getUserInfo(String userId) {
        return userId == null ? null : userInfos.get(userId);
    }

    public synchronized void setUserInfo(LiveChatTalkUserListItem item) {
        if (item != null && item.userId != null) {
            userInfos.put(item.userId, item);
        }
    }

    public synchronized void setUserInfos(LiveChatTalkUserListItem[] items) {
        if (items != null) {
            for (LiveChatTalkUserListItem item : items) {
                setUserInfo(item);
            }
        }
    }

    public synchronized void clear() {
        userInfos.clear();
    }
}
