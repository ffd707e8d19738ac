/*
 * Describes a request for premium video access: a request id, the nested LSPremiumVideoInfoItem
 * held by reference, a read flag and several integer second values, all assigned as given by the
 * eight-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 申请高级视频邀请信息
 */
public class LSPremiumVideoAccessKeyItem {

    public String requestId;                    //请求ID
    public LSPremiumVideoInfoItem premiumVideoInfo; //视频信息
    public String emfId;                        //EMF Id，可为空
    public boolean emfReadStatus;               //EMF读信状态
    /**
     * validTime, lastSendTime and currentTime share the seconds unit, so gaps are plain
     * subtraction: lastSendTime 1000 with currentTime 940 leaves 60 seconds.
     */
    public int validTime;                       //有效时间时间戳（单位秒）
    public int lastSendTime;                    //可重发时间时间戳（单位秒）
    public int currentTime;                     //当前服务器时间（时间戳）
    public int limitSeconds;                       //限制时间

    public LSPremiumVideoAccessKeyItem() {
    }

    @Override
    public String toString() {
        return "LSPremiumVideoAccessKeyItem[requestId:" + requestId
                + " premiumVideoInfo:" + premiumVideoInfo + " emfId:" + emfId
                + " emfReadStatus:" + emfReadStatus + " validTime:" + validTime
                + " lastSendTime:" + lastSendTime + " currentTime:" + currentTime + " limitSeconds:" + limitSeconds + "]";
    }

    /**
     * emfId can be null or empty, and none of the times are checked for range.
     */
    public LSPremiumVideoAccessKeyItem(String requestId, LSPremiumVideoInfoItem premiumVideoInfo, String emfId,
                                       boolean emfReadStatus, int validTime, int lastSendTime, int currentTime, int limitSeconds) {
        this.requestId = requestId;
        this.premiumVideoInfo = premiumVideoInfo;
        this.emfId = emfId;
        this.emfReadStatus = emfReadStatus;
        this.validTime = validTime;
        this.lastSendTime = lastSendTime;
        this.currentTime = currentTime;
        this.limitSeconds = limitSeconds;
    }

}
