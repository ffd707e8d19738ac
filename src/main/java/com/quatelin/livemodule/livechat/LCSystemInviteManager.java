/*
 * Offers synchronized entry points for system invites; init returns false and getInviteMessage
 * returns null.
 */
package com.quatelin.livemodule.livechat;

public class LCSystemInviteManager {

    public boolean init(){
        return false;
    }

    public synchronized void UpdateUserOrderValue(String userId, int orderValue){

    }

    public synchronized LCMessageItem getInviteMessage(){
        return null;
    }
}
