/*
 * Serializable record of a paid theme between a man and a woman, with its time window shifted onto
 * the device clock.
 */
package com.quatelin.livechat.jni;

import java.io.Serializable;

public class LCPaidThemeInfo implements Serializable {
    private static final long serialVersionUID = -8839686738246569126L;
    public String themeId;//活动id
    public String manId;//男士id
    public String womanId;//女士id
    public int startTime;//活动开始时间（换算为本地时间，单位：秒）
    public int endTime;//活动截止时间（换算为本地时间，单位：秒）
    /**
     * The server's own current time, stored without the shift.
     */
    public int now;
    public int updateTime;//更新时间

    public LCPaidThemeInfo() {

    }

    public LCPaidThemeInfo(String themeId, String manId, String womanId, int startTime,
                           int endTime, int now, int updateTime) {
        // Keeps each time's distance from the server's now and adds it to the device's current
        // seconds. Example: server now 1000, startTime 1100 and device clock 5000 give startTime
        // 5100.
        int nowUTC = (int)(System.currentTimeMillis() / 1000);
        this.themeId = themeId;
        this.manId = manId;
        this.womanId = womanId;
        this.startTime = nowUTC + startTime - now;
        this.endTime = nowUTC + endTime - now;
        this.now = now;
        this.updateTime = updateTime;
    }
}
