/*
 * Plain data holder for a set of counts and timing values about scheduled invites, filled from
 * four ints that are stored unchanged.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduleInviteStatusItem {
    public int needStartNum;
    public int beStartNum;
    public int beStartTime;
    public int startLeftSeconds;

    @Override
    public String toString() {
        return "LSScheduleInviteStatusItem[" +
                "needStartNum:" + needStartNum +
                " beStartNum:" + beStartNum +
                " beStartTime:" + beStartTime +
                " startLeftSeconds:" + startLeftSeconds +
                "]";
    }

    public LSScheduleInviteStatusItem() {
    }

    /**
     * No ordering or range is enforced, so negative counts or a negative startLeftSeconds pass
     * through as given.
     */
    public LSScheduleInviteStatusItem(int needStartNum, int beStartNum, int beStartTime, int startLeftSeconds) {
        this.needStartNum = needStartNum;
        this.beStartNum = beStartNum;
        this.beStartTime = beStartTime;
        this.startLeftSeconds = startLeftSeconds;
    }
}
