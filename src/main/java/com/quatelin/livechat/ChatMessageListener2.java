package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigItem;

/**
 * Callbacks for emotions: the emotion config, the emotion files downloaded, and emotion messages
 * sent and received.
 */
public interface ChatMessageListener2 {
    public void OnGetEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem item);
    public void OnGetEmotion3gp(boolean isSuccess, LCEmotionItem emotionItem);
    public void OnGetEmotionImage(boolean isSuccess, LCEmotionItem emotionItem);
    public void OnGetEmotionPlayImage(boolean isSuccess, LCEmotionItem emotionItem);
    public void OnRecvEmotion(LCMessageItem messageItem);
    public void OnSendEmotion(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem messageItem);
}
