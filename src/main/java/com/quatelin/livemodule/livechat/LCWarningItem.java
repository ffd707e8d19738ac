package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * 警告消息; linkItem is set when the warning offers an action (recharge).
 */
public class LCWarningItem implements Serializable {

    private static final long serialVersionUID = 1843372955016442305L;

    public String message = "";
    public LCWarningLinkItem linkItem;

    public LCWarningItem() {
    }

    public LCWarningItem(String message, LCWarningLinkItem linkItem) {
        this.message = message;
        this.linkItem = linkItem;
    }
}
