package com.quatelin.livemodule.liveshow.bubble;

/**
 * Hears the bubbles of an invitation pop view: a tap on one, and one that went away.
 */
public interface OnHangoutMsgPopListener {

    void onItemClick(int bubbleIndex);

    void onItemDismiss(int bubbleIndex);
}
