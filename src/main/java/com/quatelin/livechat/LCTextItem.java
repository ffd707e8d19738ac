package com.quatelin.livechat;

import java.io.Serializable;

public class LCTextItem implements Serializable {

    private static final long serialVersionUID = -3267305815361627312L;

    public String message = "";
    public boolean illegal = false;     // 消息是否包含违规内容（由服务器标记）

    public void init(String msg, LCMessageItem.SendType type) {
        this.message = msg != null ? msg : "";
    }

    public void init(String msg, LCMessageItem.SendType type, boolean illegal) {
        init(msg, type);
        this.illegal = illegal;
    }
}
