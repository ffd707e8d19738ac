/*
 * Mutable holder for one invite bubble's display data: anchor identity, photo, age, invite text,
 * message id and type, plus show-timing fields. The long constructor fills the core fields.
 * firstShowTime, shown, anchorFriendPhotoUrl, appUrl and inviteMessage keep their defaults until
 * they are set.
 */
package com.quatelin.manager.model.inviteBubble;

public class BubbleMessage {

    public boolean isFree;//是否免费
    public int age;
    public boolean isFriend;//true（加好友泡泡），false（邀请视频、多人泡泡）
    public long firstShowTime;
    public boolean shown;
    public int maxShowTime;

    public String anchorId;//视频主播的id
    public BubbleMessageType messageType;//视频泡泡消息类型
    public int msgId;//消息的id
    public String anchorName;//视频主播名字
    public String anchorPhotoUrl;//视频主播图片地址
    public String inviteDescription;//视频主播MSG
    public String anchorFriendPhotoUrl;//主播加好友图片
    public String appUrl;//免费/跳转链接
    public String inviteMessage;//主播招呼语

    /**
     * Leaves every field at its default value: null, 0 or false.
     */
    public BubbleMessage() {
    }

    public void setAnchorFriendPhotoUrl(String anchorFriendPhotoUrl) {
        this.anchorFriendPhotoUrl = anchorFriendPhotoUrl;
    }


    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setFirstShowTime(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    /**
     * Sets the ten core fields, storing inviteDesc in inviteDescription; the setter-only fields
     * stay null or 0, and shown stays false.
     */
    public BubbleMessage(BubbleMessageType bubbleMsgType, int msgId, String anchorId, String anchorName, String anchorPhotoUrl, int age,
                         String inviteDesc, boolean isFriend, boolean isFree, int maxShowTime){
        this.messageType = bubbleMsgType;
        this.msgId = msgId;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorPhotoUrl = anchorPhotoUrl;
        this.age = age;
        this.inviteDescription = inviteDesc;
        this.isFriend = isFriend;
        this.isFree = isFree;
        this.maxShowTime = maxShowTime;
    }

}
