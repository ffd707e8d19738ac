package com.quatelin.livechat;

import java.io.Serializable;

public class LCTextItem implements Serializable {

    private static final long serialVersionUID = -3267305815361627312L;

    public String message = "";

    public void init(String msg, LCMessageItem.SendType type) {
        this.message = msg != null ? msg : "";
    }
}
