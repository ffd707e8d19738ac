/*
 * Callback with success, error code, message and the ChatInviteItem for the viewed invite.
 */
package com.quatelin.request;

import com.quatelin.request.item.ChatInviteItem;

/**
 * 查看LiveChat邀请接口
 */
public interface OnGetChatInviteCallback {

	void onGetChatInvite(boolean isSuccess, String errno, String errMsg, ChatInviteItem item);
}
