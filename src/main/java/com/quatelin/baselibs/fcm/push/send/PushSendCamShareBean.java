/*
 * Adds the target's id and name to the base push data for cam share pushes, as taken by
 * showCamShareNotification; toString prints these first and then every inherited field.
 */
package com.quatelin.baselibs.fcm.push.send;

/**
 * <p>
 * camshare 信息点
 * 拓展camshare 信息点
 * </p>
 */
public class PushSendCamShareBean extends PushSendBean {
    /**
     * targetid
     */
    public String targetId;
    /**
     * name
     */
    public String targetName;

    /**
     * Lists the inherited fields by hand instead of calling super.toString, so fields added to
     * PushSendBean must be added here too.
     */
    @Override
    public String toString() {
        return "PushSendCamShareBean{" +
                "targetId='" + targetId + '\'' +
                ", targetName='" + targetName + '\'' +
                ", siteId=" + siteId +
                ", pushUrl='" + pushUrl + '\'' +
                ", tickerTitle='" + tickerTitle + '\'' +
                ", tickerText='" + tickerText + '\'' +
                ", isAutoCancel=" + isAutoCancel +
                '}';
    }
}
