/*
 * List entry for one scheduled invite, carrying the anchor's profile alongside the schedule fields
 * and the read and active flags. Its constructor turns sendFlag, status and type from int ordinals
 * into enums with the same fallback rules as the detail record, storing everything else unchanged.
 * confirmedType is not set by any constructor and starts as Confirmed_unKnow, so callers must
 * assign it themselves.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduleInviteItem {
    /**
     * Extra display state for confirmed invites, held apart from status; nothing here derives it
     * from hasRead or the times.
     */
    public enum ConfirmedType {
        Confirmed_unKnow,//未知
        Confirmed_activity,//进行中
        Confirmed_started,//已开始
        Confirmed_will_start,//即将开始
        Confirmed_has_read,//已读
        Confirmed_no_read,//未读
    }

    /**
     * toString leaves this field out, so logged text never shows it.
     */
    public LSScheduleInviteItem.ConfirmedType confirmedType = ConfirmedType.Confirmed_unKnow;
    public LSScheduleAnchorItem anchorInfo;
    public String scheduleId;
    public LSScheduleSendFlagType sendFlag;
    public boolean isSummerTime;
    public int startTime;
    public int endTime;
    public String zoneValue;
    public String cityCode;
    public int duration;
    public LSScheduleInviteHandleStatus status;
    public LSScheduleInviteType type;
    public String refId;
    public boolean hasRead;//是否已读
    public boolean isActive;//是否活跃状态

    public LSScheduleInviteItem() {

    }

    @Override
    public String toString() {
        return "LSScheduleDurationItem[" +
                "scheduleId:" + scheduleId +
                " sendFlag:" + sendFlag +
                " isSummerTime:" + isSummerTime +
                " startTime:" + startTime +
                " endTime:" + endTime +
                " zoneValue:" + zoneValue +
                " cityCode:" + cityCode +
                " duration:" + duration +
                " status:" + status +
                " type:" + type +
                " refId:" + refId +
                " hasRead:" + hasRead +
                " isActive:" + isActive +
                " anchorInfo" + anchorInfo +
                "]";
    }

    public LSScheduleInviteItem(LSScheduleAnchorItem anchorInfo, String scheduleId, int sendFlag,
                                boolean isSummerTime, int startTime, int endTime,
                                String zoneValue, String cityCode, int duration,
                                int status, int type, String refId,
                                boolean hasRead, boolean isActive) {
        // The anchor object is kept by reference, so later edits to it are visible through this
        // invite.
        this.anchorInfo = anchorInfo;
        this.scheduleId = scheduleId;
        // Any int outside 0 to 2 becomes All; for example 1 gives Man and 5 gives All.
        if (sendFlag < 0 || sendFlag >= LSScheduleSendFlagType.values().length) {
            this.sendFlag = LSScheduleSendFlagType.All;
        } else {
            this.sendFlag = LSScheduleSendFlagType.values()[sendFlag];
        }
        this.isSummerTime = isSummerTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.zoneValue = zoneValue;
        this.cityCode = cityCode;
        this.duration = duration;
        // Values 0 to 7 map in declaration order, for example 6 gives Declined; anything else
        // gives Unknow.
        if (status < 0 || status >= LSScheduleInviteHandleStatus.values().length) {
            this.status = LSScheduleInviteHandleStatus.Unknow;
        } else {
            this.status = LSScheduleInviteHandleStatus.values()[status];
        }
        if (type < 0 || type >= LSScheduleInviteType.values().length) {
            this.type = LSScheduleInviteType.Unknow;
        } else {
            this.type = LSScheduleInviteType.values()[type];
        }
        this.refId = refId;
        this.hasRead = hasRead;
        this.isActive = isActive;
    }
}
