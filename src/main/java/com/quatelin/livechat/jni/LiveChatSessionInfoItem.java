package com.quatelin.livechat.jni;

import java.io.Serializable;

/**
 * 与某女士的会话信息
 */
public class LiveChatSessionInfoItem implements Serializable {

    private static final long serialVersionUID = -2047384615720593331L;

    public String womanId = "";
    public String inviteId = "";
    public boolean charget;         // 是否已付费
    public int chatTime;            // 会话已进行的时长（秒）
    public int serviceType;         // 会话服务类型（0:livechat 1:camshare）
    public boolean canUseFreeTicket;

    public LiveChatSessionInfoItem() {

    }

    public LiveChatSessionInfoItem(String womanId, String inviteId, boolean charget, int chatTime,
                                   int serviceType, boolean canUseFreeTicket) {
        this.womanId = womanId;
        this.inviteId = inviteId;
        this.charget = charget;
        this.chatTime = chatTime;
        this.serviceType = serviceType;
        this.canUseFreeTicket = canUseFreeTicket;
    }
}
