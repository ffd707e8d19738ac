package com.quatelin.livechat;

/**
 * Listener of the magic icons a chat user sends and receives; the callbacks are those of
 * MagicIconListener.
 */
public interface LiveChatUserListener extends MagicIconListener {
}
