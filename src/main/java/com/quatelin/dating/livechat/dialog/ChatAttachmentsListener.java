/*
 * Callback contract through which the attachment tabs report how many items each tab holds and
 * which single item was tapped.
 */
package com.quatelin.dating.livechat.dialog;

import com.quatelin.livechat.LCMessageItem;

public interface ChatAttachmentsListener {
    /**
     * Tab上count数量变更回调
     */
    void onTabCountChanged(AttachmentsDialog.MenuTab tab, int count);

    /**
     * 单个Item被点击
     */
    void onItemClicked(LCMessageItem item);
}
