package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

/**
 * Callbacks for voice messages: sent, received, and the voice file downloaded.
 */
public interface LiveChatStreamListener {
    public void onSendVoice(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, LCMessageItem item);
    public void onGetVoice(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem item);
    public void onRecvVoice(LCMessageItem item);
}
