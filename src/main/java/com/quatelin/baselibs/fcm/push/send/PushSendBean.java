/*
 * Plain mutable data for one push to show: site id, URL, title, text and an auto-cancel flag. The
 * live chat and cam share beans extend it with their target fields.
 */
package com.quatelin.baselibs.fcm.push.send;

public class PushSendBean {
    /**
     * siteid
     */
    public int siteId;
    /**
     * push url
     */
    public String pushUrl;
    /**
     * push显示标题
     */
    public String tickerTitle;
    /**
     * push显示描述
     */
    public String tickerText;
    /**
     * Defaults to true, so a caller gets auto-cancel unless it clears the flag.
     */
    public boolean isAutoCancel = true;

    @Override
    public String toString() {
        return "PushSendBean{" +
                "siteId=" + siteId +
                ", pushUrl='" + pushUrl + '\'' +
                ", tickerTitle='" + tickerTitle + '\'' +
                ", tickerText='" + tickerText + '\'' +
                ", isAutoCancel=" + isAutoCancel +
                '}';
    }
}
