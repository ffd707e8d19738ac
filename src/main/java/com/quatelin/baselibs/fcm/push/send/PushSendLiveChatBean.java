/*
 * Adds the target's id, name and photo URL to the base push data for live chat talk pushes, as
 * taken by showLiveChatTalkNotification.
 */
package com.quatelin.baselibs.fcm.push.send;

/**
 * <p>
 * livechat 信息点
 * 拓展livechat 信息点
 * </p>
 */
public class PushSendLiveChatBean extends PushSendBean {
    /**
     * targetid
     */
    public String targetId;
    /**
     * name
     */
    public String targetName;
    /**
     * photoUrl
     */
    public String targetPhotoUrl;

    /**
     * Lists the inherited fields by hand instead of calling super.toString, so fields added to
     * PushSendBean must be added here as well.
     */
    @Override
    public String toString() {
        return "PushSendLiveChatBean{" +
                "targetId='" + targetId + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetPhotoUrl='" + targetPhotoUrl + '\'' +
                ", siteId=" + siteId +
                ", pushUrl='" + pushUrl + '\'' +
                ", tickerTitle='" + tickerTitle + '\'' +
                ", tickerText='" + tickerText + '\'' +
                ", isAutoCancel=" + isAutoCancel +
                '}';
    }
}
