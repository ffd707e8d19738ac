package com.quatelin.livechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chat users by id. getUserItem creates a user the first time an id is asked for, so a
 * message always has a user to belong to.
 */
public class UserManager {

    private final HashMap<String, LCUserItem> users = new HashMap<String, LCUserItem>();

    public synchronized LCUserItem getUserItem(String userId) {
        if (userId == null) {
            return null;
        }
        LCUserItem item = users.get(userId);
        if (item == null) {
            item = new LCUserItem(userId);
            users.put(userId, item);
        }
        return item;
    }

    /**
     * Null when the id is unknown.
     */
    public synchronized LCUserItem findUserItem(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized List<LCUserItem> getChatTypeUsers(LCUserItem.ChatType chatType) {
        List<LCUserItem> result = new ArrayList<LCUserItem>();
        for (LCUserItem item : users.values()) {
            if (item.chatType == chatType) {
                result.add(item);
            }
        }
        return result;
    }

    public synchronized List<LCUserItem> getUsers() {
        return new ArrayList<LCUserItem>(users.values());
    }

    public synchronized void removeAllUsers() {
        users.clear();
    }
}
