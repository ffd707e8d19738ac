/*
 * Pairs a schedule-invite id with how that invite was handled, an anchor or user accepting or
 * declining it, so both travel as one value.
 */
package com.quatelin.livemodule.livechat;

public class LCScheduleInviteHandleItem {
    public static enum HandleType{
        Default,
        Anchor_Decline,
        Anchor_Accept,
        User_Decline,
        User_Accept
    }

    /**
     * The only constructor always overwrites this, so Default remains only when a caller passes
     * Default.
     */
    public HandleType handleType = HandleType.Default;
    public String scheduleInviteId;

    public LCScheduleInviteHandleItem(HandleType handleType, String scheduleInviteId){
        this.handleType = handleType;
        this.scheduleInviteId = scheduleInviteId;
    }
}
