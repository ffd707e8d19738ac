/*
 * Callback pair that reports a single BubblingItem and, separately, an integer count.
 */
package com.quatelin.manager.model.inviteBubble;

public interface BubbleStatusListener {
    public void onItem(BubblingItem stickingItem);
    public void onCount(int count);
}
