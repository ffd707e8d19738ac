package com.quatelin.livechat;

import java.util.LinkedList;

/**
 * Invitations from ladies the man is not chatting with, waiting to be shown. An invite is taken
 * at most once; a newer invite from the same lady replaces the one still waiting, and those from
 * blocked ladies are dropped.
 */
public class LCInviteManager {

    private static final int MAX_INVITES = 50;
    private final LinkedList<LCMessageItem> invites = new LinkedList<LCMessageItem>();
    private final UserManager userMgr;
    private final UserBlockList blockList;

    public LCInviteManager(UserManager userMgr, UserBlockList blockList) {
        this.userMgr = userMgr;
        this.blockList = blockList;
    }

    /**
     * False when the invite is not kept: blocked lady, or she is already chatting with the man.
     */
    public synchronized boolean addInviteMessage(LCMessageItem item) {
        if (item == null || (blockList != null && blockList.contains(item.fromId))) {
            return false;
        }
        LCUserItem user = userMgr.getUserItem(item.fromId);
        if (user != null && user.isInSession()) {
            return false;
        }
        for (int i = invites.size() - 1; i >= 0; i--) {
            if (invites.get(i).fromId.equals(item.fromId)) {
                invites.remove(i);
            }
        }
        invites.addLast(item);
        while (invites.size() > MAX_INVITES) {
            invites.removeFirst();
        }
        return true;
    }

    /**
     * The oldest waiting invite whose lady is not in a session by now, or null.
     */
    public synchronized LCMessageItem getInviteMessage() {
        while (!invites.isEmpty()) {
            LCMessageItem item = invites.removeFirst();
            LCUserItem user = userMgr.getUserItem(item.fromId);
            if (user == null || !user.isInSession()) {
                return item;
            }
        }
        return null;
    }

    public LCMessageItem getNextInvite() {
        return getInviteMessage();
    }

    public synchronized void removeUserInvites(String userId) {
        for (int i = invites.size() - 1; i >= 0; i--) {
            if (invites.get(i).fromId.equals(userId)) {
                invites.remove(i);
            }
        }
    }

    public synchronized void clear() {
        invites.clear();
    }
}
