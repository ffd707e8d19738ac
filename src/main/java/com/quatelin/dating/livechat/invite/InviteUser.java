/*
 * Holds the data shown for one inviting user in the invite list, filled by the invite screen and
 * read by its adapter.
 */
package com.quatelin.dating.livechat.invite;

import com.quatelin.livechat.jni.LiveChatClient;

/**
 * 列表项-邀请好友Item数据结构
 */

public class InviteUser {
    public String userId; //好友ID
    public String userName; //昵称
    public String photoUrl; //头像
    public String lastMessage; //最后一条消息
    public LiveChatClient.InviteStatusType inviteType; //邀请消息类型
    public long timestamp;
    public boolean hasUnread; //是否有未读消息
}
