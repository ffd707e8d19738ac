/*
 * Buffers received auto-invite messages and hands out the newest unexpired one whose sender's chat
 * type is Other. Messages older than three minutes by createTime are dropped each time
 * takeOtherMessage runs, and every public method locks the queue.
 */
package com.quatelin.livechat;

import java.util.ArrayList;
import java.util.List;

public class InviteMessageQueue {
    private UserManager userMgr;
    private final long expireSeconds;
    private List<LCMessageItem> messages;

    public InviteMessageQueue(UserManager userMgr) {
        // 3 * 60 = 180 seconds.
        expireSeconds = 3 * 60;
        messages = new ArrayList<LCMessageItem>();
        this.userMgr = userMgr;
    }

    /**
     * The index advances only when nothing is removed, because remove shifts later items down;
     * called only from the synchronized takeOtherMessage.
     */
    private void removeExpired() {
        for (int i = 0; i < messages.size();) {
            LCMessageItem message = messages.get(i);
            int currentSeconds = (int)(System.currentTimeMillis()/1000);
            // A message created at second 1000 survives through second 1180 and is removed from
            // second 1181 on.
            if (message.createTime + expireSeconds < currentSeconds ) {
                messages.remove(i);
            } else {
                i++;
            }
        }
    }

    public synchronized void clear() {
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * Scans newest to oldest and removes each message it examines, so newer messages from
     * non-Other senders are discarded on the way; returns null if none qualifies.
     */
    public synchronized LCMessageItem takeOtherMessage() {
        LCMessageItem result = null;
        removeExpired();
        if (messages.size() > 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                LCMessageItem message = messages.remove(i);
                LCUserItem user = userMgr.getUserItem(message.fromId);
                if (user.chatType == LCUserItem.ChatType.Other) {
                    result = message;
                    break;
                }
            }
        }
        return result;
    }

    public synchronized void addInviteMessage(int inviteId, LCAutoInviteItem inviteItem, String inviteMessage) {
        if (inviteItem != null) {
            LCMessageItem message = new LCMessageItem();
            LCMessageItem.SendType sendType = LCMessageItem.SendType.Recv;
            // Built as a received, finished message with womanId passed before manId.
            message.init(inviteId,
                    sendType,
                    inviteItem.womanId,
                    inviteItem.manId,
                    "",
                    LCMessageItem.StatusType.Finish);

            LCTextItem textItem = new LCTextItem();
            textItem.init(inviteMessage, sendType);
            message.setTextItem(textItem);
            message.setAutoInviteItem(inviteItem);
            messages.add(message);
        }
    }
}
