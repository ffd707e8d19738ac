/*
 * Callback interface that receives a BubblingItem when it is ready to be shown.
 */
package com.quatelin.manager.model.inviteBubble;

public interface BubbleItemListener {
    /***
     * 泡泡上屏
     */
    public void onItemReady(BubblingItem bubblingItem);
}
