package com.quatelin.dating.contacts;

import com.quatelin.dating.livechat.invite.InviteUser;

import java.util.List;

/**
 * 邀请列表类事件监听器
 */
public interface InviteUpdateListener {

	/**
	 * 邀请列表更新事件通知
	 * @param inviteItemList
	 */
	void onInviteUpdate(List<InviteUser> inviteItemList);
}
