package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * 通知消息 shown in the chat (e.g. no chat minutes left).
 */
public class LCNotifyItem implements Serializable {

    private static final long serialVersionUID = 6620949536384436158L;

    /**
     * 通知类型
     */
    public enum NotifyType {
        Unknow,
        No_ChatMin,     // 聊天分钟不足
        No_Credit       // 信用点不足
    }

    public NotifyType notifyType = NotifyType.Unknow;
    public String message = "";

    public LCNotifyItem() {
    }

    public LCNotifyItem(NotifyType notifyType, String message) {
        this.notifyType = notifyType;
        this.message = message;
    }
}
