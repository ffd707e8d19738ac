/*
 * Callback that receives the clicked item when a magic icon or an emotion is tapped.
 */
package com.quatelin.dating.livechat;

import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

public interface EmotionAndMagicIconListener {
    public void onMagicIconClick(MagicIconItem magicIconItem);
    public void onEmotionClick(OtherEmotionConfigEmotionItem otherEmotionConfigEmotionItem);
}
