/*
 * Previews a magic icon by its thumbnail. showEmotion shows the price, registers this popup with
 * the chat manager's magic icon listeners and requests the thumbnail. OnGetMagicIconThumbImage
 * then passes the thumb path as a one-image list, together with the result, to the base handler.
 * dismiss removes the listener through unregisterCallback.
 */
package com.quatelin.dating.livechat.normalexp.preview;

import android.content.Context;

import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatUserListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;

import java.util.ArrayList;

public class MagicIconPreviewPopup extends EmotionPreviewPopup<MagicIconItem> implements LiveChatUserListener {
    public MagicIconPreviewPopup(Context context) {
        super(context);
    }

    /**
     * Only the thumbnail callback is used; the other listener methods are left empty.
     */
    @Override
    public void OnGetMagicIconConfig(boolean success, String errno, String errmsg, MagicIconConfig magicIconConfig) {
    }

    @Override
    public void OnGetMagicIconSrcImage(boolean success, LCMagicIconItem lcMagicItem) {
    }

    @Override
    public void OnGetMagicIconThumbImage(boolean success, LCMagicIconItem lcMagicItem) {
        // Drops results that arrive after dismiss and thumbnails for any icon other than the one
        // being previewed, matched by id. A failed load is passed on, so the progress bar goes.
        if (emotionItem == null) {
            return;
        }
        if (lcMagicItem == null) {
            return;
        }
        if (!emotionItem.id.equals(lcMagicItem.getMagicIconId())) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(lcMagicItem.getThumbPath());
        setImageUrls(images);
        notifyResult(success);
    }

    @Override
    public void OnSendMagicIcon(LiveChatClientListener.LiveChatErrType liveChatErrType, String errMsg, LCMessageItem lcMessage) {
    }

    @Override
    public void OnRecvMagicIcon(LCMessageItem lcMessage) {
    }

    @Override
    protected void unregisterCallback() {
        liveChatClient.removeMagicIconListener(this);
    }

    /**
     * The listener is added before the request so it is in place when the reply arrives.
     * emotionItem must be non-null, because its price and id are read.
     */
    @Override
    public void showEmotion(MagicIconItem emotionItem) {
        super.showEmotion(emotionItem);
        showPrice(emotionItem.price);
        liveChatClient.addMagicIconListener(this);
        liveChatClient.getMagicIconThumbImage(emotionItem.id);
    }
}
