/*
 * Callback for chat tips arriving for a context id, and for a text tip picked in that context.
 */
package com.quatelin.dating.livechat;

import com.quatelin.request.item.ChatTips;

public interface ChatTipsListener {
    void onChatTipsReceived(String contextId, ChatTips chatTips);
    void onTextTipSelected(String contextId, String content);
}
