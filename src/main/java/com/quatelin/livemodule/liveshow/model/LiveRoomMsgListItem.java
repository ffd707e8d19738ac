package com.quatelin.livemodule.liveshow.model;

import android.text.Spanned;

import com.quatelin.livemodule.im.listener.IMMessageItem;

/**
 * One line of a live room's message list: the message and its text as shown.
 */
public class LiveRoomMsgListItem {

    public IMMessageItem msgItem;
    public Spanned spanned;

    public LiveRoomMsgListItem(IMMessageItem msgItem, Spanned spanned) {
        this.msgItem = msgItem;
        this.spanned = spanned;
    }
}
