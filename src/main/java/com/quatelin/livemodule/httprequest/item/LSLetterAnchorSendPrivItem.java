/*
 * Holds two independent send permissions, one for the user and one for the anchor; both are false
 * after the no-argument constructor, and the two-argument constructor takes them in user, anchor
 * order.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 是否可以写信信息
 */
public class LSLetterAnchorSendPrivItem {

    public boolean userCanSend;     //用户是否可发
    public boolean anchorCanSend;   //主播是否可发

    public LSLetterAnchorSendPrivItem() {
    }

    @Override
    public String toString() {
        return "LSLetterAnchorSendPrivItem[userCanSend:" + userCanSend
                + " anchorCanSend:" + anchorCanSend + "]";
    }

    public LSLetterAnchorSendPrivItem(boolean userCanSend, boolean anchorCanSend) {
        this.userCanSend = userCanSend;
        this.anchorCanSend = anchorCanSend;
    }
}
