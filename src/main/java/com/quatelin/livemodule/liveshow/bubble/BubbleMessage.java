/*
 * Carries one invitation bubble's data in public fields: the source type, anchor id, name and
 * photo URLs, invitation text, first display time and an auto flag. The five-argument constructor
 * fills the core fields, and the setters add the optional ones; the Hangout adapter reads these
 * fields directly when it binds a row.
 */
package com.quatelin.livemodule.liveshow.bubble;

/**
 * @Description 邀请消息数据封装类
 */
public class BubbleMessage {

    /**
     * 数据来源
     */
    public BubbleMessageType messageType;
    /**
     * 主播id
     */
    public String anchorId;
    /**
     * 主播昵称
     */
    public String anchorName;
    /**
     * 主播头像(大头像)
     */
    public String anchorPhotoUrl;
    /**
     * 主播的会员(小头像).仅在数据来源为hang out时有效
     */
    public String anchorFriendPhotoUrl;
    /**
     * 邀请内容
     */
    public String invitationMsg;
    /**
     * 第一次展示时间毫秒
     */
    public long firstShowTime;

    /**
     * 是否是自动触发的邀请
     */
    public boolean auto;

    /**
     * 构造函数
     */
    public BubbleMessage(){}

    /**
     * 记录消息第一次被展示的时间戳
     */
    public void setFirstShowTime(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    /**
     * 邀请消息构造.
     */
    public BubbleMessage(BubbleMessageType messageType , String anchorId , String anchorName , String anchorPhotoUrl , String invitationMsg){
        // Leaves anchorFriendPhotoUrl null, firstShowTime 0 and auto false until their setters are
        // called.
        this.messageType = messageType;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorPhotoUrl = anchorPhotoUrl;
        this.invitationMsg = invitationMsg;
    }

    /**
     * 设置主播的会员(小头像)
     */
    public void setAnchorFriendPhotoUrl(String anchorFriendPhotoUrl){
        this.anchorFriendPhotoUrl = anchorFriendPhotoUrl;
    }

    /**
     * 设置是否是自动触发的邀请
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }
}
