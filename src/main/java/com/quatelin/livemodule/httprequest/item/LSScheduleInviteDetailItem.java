/*
 * Detail record for one scheduled invite, filled from raw values where three enum-typed fields
 * arrive as int ordinals. The long constructor checks each ordinal's range: a value outside the
 * enum's range becomes a fallback constant rather than throwing, and every other field is copied
 * as given. The no-argument constructor leaves the enum fields null, so code reading sendFlag,
 * status or type must handle null when that constructor was used.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduleInviteDetailItem {
    public String scheduleId;
    public String anchorId;
    public LSScheduleSendFlagType sendFlag;
    public boolean isSummerTime;
    public int startTime;
    public int endTime;
    public int sendTime;
    public int statusUpdateTime;
    public String zoneValue;
    public String cityCode;
    public int duration;
    public LSScheduleInviteHandleStatus status;
    public LSScheduleInviteType type;
    public String refId;
    public String cancelerName;
    public boolean isActive;

    @Override
    public String toString() {
        return "LSScheduleDurationItem[" +
                "scheduleId:" + scheduleId +
                " anchorId:" + anchorId +
                " sendFlag:" + sendFlag +
                " isSummerTime:" + isSummerTime +
                " startTime:" + startTime +
                " endTime:" + endTime +
                " sendTime:" + sendTime +
                " statusUpdateTime:" + statusUpdateTime +
                " zoneValue:" + zoneValue +
                " cityCode:" + cityCode +
                " duration:" + duration +
                " status:" + status +
                " type:" + type +
                " refId:" + refId +
                " cancelerName:" + cancelerName +
                " isActive:" + isActive +
                "]";
    }

    public LSScheduleInviteDetailItem() {

    }

    //status， type ，sendFlag对应的实体下标传入
    public LSScheduleInviteDetailItem(String scheduleId, String anchorId, int sendFlag,
                                      boolean isSummerTime, int startTime, int endTime,
                                      int sendTime, int statusUpdateTime, String zoneValue,
                                      String cityCode, int duration, int status, int type, String refId,
                                      String cancelerName, boolean isActive) {
        this.scheduleId = scheduleId;
        this.anchorId = anchorId;
        // Out-of-range flags fall back to All, which is also ordinal 0, so an invalid flag reads
        // the same as a real All; for example 2 gives Anchor and 3 gives All.
        if (sendFlag < 0 || sendFlag >= LSScheduleSendFlagType.values().length) {
            this.sendFlag = LSScheduleSendFlagType.All;
        } else {
            this.sendFlag = LSScheduleSendFlagType.values()[sendFlag];
        }
        this.isSummerTime = isSummerTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sendTime = sendTime;
        this.statusUpdateTime = statusUpdateTime;
        this.zoneValue = zoneValue;
        this.cityCode = cityCode;
        this.duration = duration;
        // Status ordinals run 0 to 7 in LSScheduleInviteHandleStatus declaration order, so 2 gives
        // Confirmed while 8 or -1 gives Unknow.
        if (status < 0 || status >= LSScheduleInviteHandleStatus.values().length) {
            this.status = LSScheduleInviteHandleStatus.Unknow;
        } else {
            this.status = LSScheduleInviteHandleStatus.values()[status];
        }
        // Type ordinals run 0 to 4, so 4 gives PrivateLive and 5 gives Unknow. Inserting a
        // constant into any of these enums shifts every later mapping.
        if (type < 0 || type >= LSScheduleInviteType.values().length) {
            this.type = LSScheduleInviteType.Unknow;
        } else {
            this.type = LSScheduleInviteType.values()[type];
        }
        this.refId = refId;
        this.cancelerName = cancelerName;
        this.isActive = isActive;
    }
}
