/*
 * Callbacks reporting the outcome of sending text, EMF and gift messages, plus status changes of a
 * message item.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

public interface MessageSendListener {
    public void onSendTextMessage(LiveChatClientListener.LiveChatErrType errType, String errmsg, String messageId, LCMessageItem messageItem);
    public void onSendEmfMessage(LiveChatClientListener.LiveChatErrType errType, String errmsg, String messageId, LCMessageItem messageItem);
    /**
     * Reports success as a boolean plus errno, unlike the text and EMF callbacks.
     */
    public void onSendGiftMessage(boolean isSuccess, String errno, String errmsg, LCMessageItem messageItem);
    public void onMessageStatus(LCMessageItem messageItem);
}
