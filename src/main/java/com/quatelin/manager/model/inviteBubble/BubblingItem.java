/*
 * Mutable state for one bubble: its anchor data and chat message, a creation time in milliseconds
 * stamped at construction, dismissed and handled flags that start false, and an invite status that
 * defaults to chat.
 */
package com.quatelin.manager.model.inviteBubble;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.request.item.BubblingRecommendAnchorItem;

public class BubblingItem {
    public BubblingRecommendAnchorItem anchorItem;//显示内容的anchorItem
    public LCMessageItem message;
    public long createTime = System.currentTimeMillis();

    public boolean isDismissed;//泡泡是否被消灭

    /**
     * 是否已经被处理
     */
    public boolean isHandled;

    public LiveChatClient.InviteStatusType inviteStatus = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;

}
