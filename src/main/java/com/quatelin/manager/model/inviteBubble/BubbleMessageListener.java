/*
 * Single-method callback that receives one BubbleMessage.
 */
package com.quatelin.manager.model.inviteBubble;

public interface BubbleMessageListener {
    void onBubbleMessage(BubbleMessage bubbleMessage);
}
