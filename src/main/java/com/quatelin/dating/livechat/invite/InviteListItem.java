/*
 * An invite-list entry: a Type tag that defaults to INVITE_ITEM, plus an advert item and a user.
 */
package com.quatelin.dating.livechat.invite;

public class InviteListItem {
    public enum Type {
        INVITE_ITEM,
        WEB_ITEM,
    }

    public Type type = Type.INVITE_ITEM;
    public AdInviteListAdvertItem advertItem;
    public InviteUser webItem;
}
