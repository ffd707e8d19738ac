/*
 * Previews an emotion by its play images. showEmotion shows the price, registers this popup with
 * the chat manager's emotion listeners and requests the play images by file name.
 * OnGetEmotionPlayImage then stores playBigImages on success and reports the result to the base
 * handler. dismiss removes the listener through unregisterCallback.
 */
package com.quatelin.dating.livechat.normalexp.preview;

import android.content.Context;

import com.quatelin.livechat.ChatMessageListener2;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;

public class OtherEmotionPreviewPopup extends EmotionPreviewPopup<OtherEmotionConfigEmotionItem> implements ChatMessageListener2 {
    public OtherEmotionPreviewPopup(Context context) {
        super(context);
    }

    /**
     * Only the play-image callback is used; the other listener methods are left empty.
     */
    @Override
    public void OnGetEmotionConfig(boolean success, String errno, String errmsg, OtherEmotionConfigItem configItem) {
    }

    @Override
    public void OnGetEmotion3gp(boolean success, LCEmotionItem lcEmotionItem) {
    }

    @Override
    public void OnGetEmotionImage(boolean success, LCEmotionItem lcEmotionItem) {
    }

    @Override
    public void OnGetEmotionPlayImage(boolean success, LCEmotionItem lcEmotionItem) {
        // Drops results that arrive after dismiss and results for any emotion other than the one
        // being previewed, matched by fileName against emotionId.
        if (emotionItem == null) {
            return;
        }
        if (lcEmotionItem == null) {
            return;
        }
        if (!emotionItem.fileName.equals(lcEmotionItem.emotionId)) {
            return;
        }
        // On failure the earlier list is kept, but the base handler's failure branch does not read
        // it.
        if (success) {
            setImageUrls(lcEmotionItem.playBigImages);
        }
        notifyResult(success);
    }

    @Override
    public void OnSendEmotion(LiveChatClientListener.LiveChatErrType liveChatErrType, String errMsg, LCMessageItem lcMessage) {
    }

    @Override
    public void OnRecvEmotion(LCMessageItem lcMessage) {
    }

    @Override
    protected void unregisterCallback() {
        liveChatClient.removeEmotionListener(this);
    }

    /**
     * The listener is registered before the request so it is in place when the reply arrives.
     * emotionItem must be non-null, because its price and fileName are read.
     */
    @Override
    public void showEmotion(OtherEmotionConfigEmotionItem emotionItem) {
        super.showEmotion(emotionItem);
        showPrice(emotionItem.price);
        liveChatClient.addEmotionListener(this);
        liveChatClient.getEmotionPlayImage(emotionItem.fileName);
    }
}
