/*
 * Holds a blocked-user set as two lists, full talk-user items and plain ids, and answers
 * membership against both. Each setter replaces only its own list, and every method locks the
 * object.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import java.util.ArrayList;

public class UserBlockList {
    private ArrayList<LiveChatTalkUserListItem> users;
    private ArrayList<String> userIds;

    public UserBlockList() {
        users = new ArrayList<LiveChatTalkUserListItem>();
        userIds = new ArrayList<String>();
    }

    /**
     * True if the id matches any item's userId or any plain id; the loops do not stop at the first
     * match.
     */
    public synchronized boolean contains(String userId) {
        boolean result = false;

        for (LiveChatTalkUserListItem user : users) {
            // compareTo returning 0 means an exact, case-sensitive string match.
            if (user.userId.compareTo(userId) == 0) {
                result = true;
            }
        }
        if (!result) {
            for (String id : userIds) {
                if (id.compareTo(userId) == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Replaces the item list; the plain id list is left untouched.
     */
    public synchronized void setUsers(LiveChatTalkUserListItem[] users) {
        this.users.clear();
        for (int i = 0; i < users.length; i++) {
            this.users.add(users[i]);
        }
    }

    public synchronized void setUserIds(String[] userIds) {
        this.userIds.clear();
        for (int i = 0; i < userIds.length; i++) {
            this.userIds.add(userIds[i]);
        }
    }
}
