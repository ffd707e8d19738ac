/*
 * Callbacks a chat screen implements to hear about received, sent, listed and updated messages,
 * fetched user info and message notices.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

import java.util.ArrayList;

public interface ChatMessageListener {
    public void onRecvMessage(LCMessageItem messageItem);
    public void onSendMessageResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem messageItem);
    public void onGetMessageList(LiveChatClientListener.LiveChatErrType errType, ArrayList<LCMessageItem> messageItems);
    public void onMessageUpdated(LCMessageItem messageItem);
    public void onGetUserInfo(LCUserItem userItem, String errMsg);
    public void onRecvMessageNotice(LCMessageItem messageItem);
    /**
     * The only callback here that passes just a woman id instead of a message or user item.
     */
    public void OnRecvEditMsg(String womanId);
}
