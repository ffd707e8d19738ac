package com.quatelin.livemodule.livechat;

import android.text.Spanned;

import java.io.Serializable;

/**
 * 系统消息; linkItem is set when the message ends with an action link, spanned when the message
 * is html to be shown with its links.
 */
public class LCSystemItem implements Serializable {

    private static final long serialVersionUID = -2986521432066745711L;

    public String message = "";
    public LCSystemLinkItem linkItem;
    public transient Spanned spanned;

    public LCSystemItem() {
    }

    public LCSystemItem(String message, LCSystemLinkItem linkItem, Spanned spanned) {
        this.message = message;
        this.linkItem = linkItem;
        this.spanned = spanned;
    }
}
