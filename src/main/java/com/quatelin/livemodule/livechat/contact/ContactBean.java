package com.quatelin.livemodule.livechat.contact;

import java.io.Serializable;

/**
 * A Live chat contact: the lady, the hint of the last message and the count of unread messages.
 */
public class ContactBean implements Serializable {

    private static final long serialVersionUID = -5239110627713245402L;

    public String userId = "";
    public String userName = "";
    public String photoURL = "";
    public String msgHint = "";     // 最后一条消息的提示
    public int unreadCount = 0;     // 未读数
    public long lastTime = 0;       // 最后消息时间（毫秒）

    public ContactBean() {
    }

    public ContactBean(String userId, String userName, String photoURL, String msgHint, int unreadCount, long lastTime) {
        this.userId = userId;
        this.userName = userName;
        this.photoURL = photoURL;
        this.msgHint = msgHint;
        this.unreadCount = unreadCount;
        this.lastTime = lastTime;
    }
}
