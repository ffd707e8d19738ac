package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * One Live chat message. sendType tells its direction, msgType which of the content items is set.
 */
public class LCMessageItem implements Serializable {

    private static final long serialVersionUID = -2301553268542617316L;

    /**
     * 消息方向
     */
    public enum SendType {
        Unknow,     // 未知
        Send,       // 发出
        Recv,       // 接收
        System      // 系统
    }

    /**
     * 消息类型
     */
    public enum MessageType {
        Unknow,
        Text,
        Voice,
        Photo,
        Video,
        MagicIcon,
        Custom,
        System,
        Warning,
        Notify,
        ScheduleInvite,
        ScheduleInviteHandle
    }

    /**
     * 发送状态
     */
    public enum StatusType {
        Unprocess,  // 未处理
        Processing, // 发送中
        Fail,       // 发送失败
        Finish      // 发送成功
    }

    public int msgId = 0;
    public SendType sendType = SendType.Unknow;
    public MessageType msgType = MessageType.Unknow;
    public StatusType statusType = StatusType.Unprocess;
    public String fromId = "";
    public String toId = "";
    public String inviteId = "";
    public int createTime = 0;

    private LCUserItem userItem;
    private LCTextItem textItem;
    private LCVoiceItem voiceItem;
    private LCPhotoItem photoItem;
    private LCVideoItem videoItem;
    private LCSystemItem systemItem;
    private LCWarningItem warningItem;
    private LCNotifyItem notifyItem;
    private LCScheduleInviteItem scheduleInviteItem;
    private LCScheduleInviteHandleItem scheduleInviteHandleItem;
    private LCMagicIconItem magicIconItem;

    public LCMessageItem() {
    }

    public LCMessageItem(int msgId, SendType sendType, MessageType msgType, StatusType statusType,
                         String fromId, String toId, String inviteId, int createTime) {
        this.msgId = msgId;
        this.sendType = sendType;
        this.msgType = msgType;
        this.statusType = statusType;
        this.fromId = fromId;
        this.toId = toId;
        this.inviteId = inviteId;
        this.createTime = createTime;
    }

    /**
     * The other side of the chat: the sender of a received message, the receiver of a sent one.
     */
    public String getTargetId() {
        return sendType == SendType.Send ? toId : fromId;
    }

    public LCUserItem getUserItem() {
        return userItem;
    }

    public void setUserItem(LCUserItem userItem) {
        this.userItem = userItem;
    }

    public LCTextItem getTextItem() {
        return textItem;
    }

    public void setTextItem(LCTextItem textItem) {
        this.textItem = textItem;
    }

    public LCVoiceItem getVoiceItem() {
        return voiceItem;
    }

    public void setVoiceItem(LCVoiceItem voiceItem) {
        this.voiceItem = voiceItem;
    }

    public LCPhotoItem getPhotoItem() {
        return photoItem;
    }

    public void setPhotoItem(LCPhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    public LCVideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(LCVideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public LCSystemItem getSystemItem() {
        return systemItem;
    }

    public void setSystemItem(LCSystemItem systemItem) {
        this.systemItem = systemItem;
    }

    public LCWarningItem getWarningItem() {
        return warningItem;
    }

    public void setWarningItem(LCWarningItem warningItem) {
        this.warningItem = warningItem;
    }

    public LCNotifyItem getNotifyItem() {
        return notifyItem;
    }

    public void setNotifyItem(LCNotifyItem notifyItem) {
        this.notifyItem = notifyItem;
    }

    public LCScheduleInviteItem getScheduleInviteItem() {
        return scheduleInviteItem;
    }

    public void setScheduleInviteItem(LCScheduleInviteItem scheduleInviteItem) {
        this.scheduleInviteItem = scheduleInviteItem;
    }

    public LCScheduleInviteHandleItem getScheduleInviteHandleItem() {
        return scheduleInviteHandleItem;
    }

    public void setScheduleInviteHandleItem(LCScheduleInviteHandleItem scheduleInviteHandleItem) {
        this.scheduleInviteHandleItem = scheduleInviteHandleItem;
    }

    public LCMagicIconItem getMagicIconItem() {
        return magicIconItem;
    }

    public void setMagicIconItem(LCMagicIconItem magicIconItem) {
        this.magicIconItem = magicIconItem;
    }

    @Override
    public String toString() {
        return "LCMessageItem[msgId:" + msgId + " sendType:" + sendType + " msgType:" + msgType
                + " statusType:" + statusType + " fromId:" + fromId + " toId:" + toId + "]";
    }
}
