/*
 * Holds a chat invitation: its id, message, sender id, site number and sender details object.
 */
package com.quatelin.request.item;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * 点击通知相关items
 */
public class ChatInviteItem {

    /**
     * Neither constructor sets webSiteType, so it stays null unless it is assigned from outside.
     */
    public WebSiteConfigManager.WebSiteType webSiteType;

    public String inviteId;
    public String msg;
    public String fromUserId;
    public int siteId;
    public ChatInviteLadyItem fromDto;
	
	public ChatInviteItem(){
	}

	@Override
	public String toString() {
		// siteId and webSiteType are left out of the text.
		return "ChatInviteItem[inviteId:" + inviteId
				+ " msg:" + msg
				+ " fromUserId:"+ fromUserId
				+ " fromDto:" + fromDto
				+ "]";
	}

	public ChatInviteItem(String inviteId, String msg, String fromUserId,int siteId, ChatInviteLadyItem fromDto){
		this.inviteId = inviteId;
		this.msg = msg;
		this.fromUserId = fromUserId;
		this.siteId = siteId;
		this.fromDto = fromDto;
	}
	
}
