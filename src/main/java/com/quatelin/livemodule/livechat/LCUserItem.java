package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.UserStatusType;

import java.io.Serializable;

/**
 * A Live chat user (lady): her info, whether she is online and whether a chat session with her is
 * open.
 */
public class LCUserItem implements Serializable {

    private static final long serialVersionUID = 3098741902364187503L;

    public String userId = "";
    public String userName = "";
    public String photoUrl = "";
    public UserStatusType statusType = UserStatusType.Unknow;
    public boolean inSession = false;

    public LCUserItem() {
    }

    public LCUserItem(String userId, String userName, String photoUrl, UserStatusType statusType, boolean inSession) {
        this.userId = userId;
        this.userName = userName;
        this.photoUrl = photoUrl;
        this.statusType = statusType;
        this.inSession = inSession;
    }

    public boolean isOnline() {
        return statusType == UserStatusType.Online;
    }

    public boolean isInSession() {
        return inSession;
    }

    @Override
    public String toString() {
        return "LCUserItem[userId:" + userId + " userName:" + userName + " statusType:" + statusType
                + " inSession:" + inSession + "]";
    }
}
