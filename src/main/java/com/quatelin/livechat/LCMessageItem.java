package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 一条livechat消息，正文按消息类型放在对应的item中（文本、表情、语音、图片、视频、小高表）
 */
public class LCMessageItem implements Serializable {

    private static final long serialVersionUID = 1988323218426813537L;

    /**
     * 消息类型
     */
    public enum MessageType {
        Unknow,         // 未知
        Text,           // 文本
        Warning,        // 警告
        Emotion,        // 高级表情
        Voice,          // 语音
        Photo,          // 私密照
        Video,          // 视频
        System,         // 系统消息
        Custom,         // 自定义消息
        MagicIcon,      // 小高级表情
        Notify,         // 通知
    }

    /**
     * 发送或接收
     */
    public enum SendType {
        Unknow,
        Send,           // 发出
        Recv,           // 接收
        System,         // 系统
    }

    /**
     * 处理状态
     */
    public enum StatusType {
        Unprocess,      // 未处理
        Processing,     // 处理中
        Fail,           // 失败
        Finish,         // 完成
    }

    public int msgId = -1;
    public SendType sendType = SendType.Unknow;
    public String fromId = "";
    public String toId = "";
    public String inviteId = "";
    public int createTime;                  // 创建时间（秒）
    public int ticket = -1;                 // 发送票根，用于匹配发送结果
    public StatusType statusType = StatusType.Unprocess;
    public MessageType msgType = MessageType.Unknow;
    public LiveChatClient.InviteStatusType inviteType = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;
    public LCSendMessageErrorItem sendErrorNo;  // 发送失败时的错误信息

    private LCTextItem textItem;
    private LCWarningLinkItem warningItem;
    private LCEmotionItem emotionItem;
    private LCVoiceItem voiceItem;
    private LCPhotoItem photoItem;
    private LCVideoItem videoItem;
    private LCMagicIconItem magicIconItem;
    private LCAutoInviteItem autoInviteItem;
    private LCUserItem userItem;

    public LCMessageItem() {

    }

    /**
     * createTime取当前时间
     */
    public boolean init(int msgId, SendType sendType, String fromId, String toId, String inviteId, StatusType statusType) {
        this.msgId = msgId;
        this.sendType = sendType;
        this.fromId = fromId;
        this.toId = toId;
        this.inviteId = inviteId;
        this.statusType = statusType;
        this.createTime = (int) (System.currentTimeMillis() / 1000);
        return true;
    }

    public void setTextItem(LCTextItem textItem) {
        this.textItem = textItem;
        this.msgType = MessageType.Text;
    }

    public LCTextItem getTextItem() {
        return textItem;
    }

    public void setWarningItem(LCWarningLinkItem warningItem) {
        this.warningItem = warningItem;
        this.msgType = MessageType.Warning;
    }

    public LCWarningLinkItem getWarningItem() {
        return warningItem;
    }

    public void setEmotionItem(LCEmotionItem emotionItem) {
        this.emotionItem = emotionItem;
        this.msgType = MessageType.Emotion;
    }

    public LCEmotionItem getEmotionItem() {
        return emotionItem;
    }

    public void setVoiceItem(LCVoiceItem voiceItem) {
        this.voiceItem = voiceItem;
        this.msgType = MessageType.Voice;
    }

    public LCVoiceItem getVoiceItem() {
        return voiceItem;
    }

    public void setPhotoItem(LCPhotoItem photoItem) {
        this.photoItem = photoItem;
        this.msgType = MessageType.Photo;
    }

    public LCPhotoItem getPhotoItem() {
        return photoItem;
    }

    public void setVideoItem(LCVideoItem videoItem) {
        this.videoItem = videoItem;
        this.msgType = MessageType.Video;
    }

    public LCVideoItem getVideoItem() {
        return videoItem;
    }

    public void setMagicIconItem(LCMagicIconItem magicIconItem) {
        this.magicIconItem = magicIconItem;
        this.msgType = MessageType.MagicIcon;
    }

    public LCMagicIconItem getMagicIconItem() {
        return magicIconItem;
    }

    public void setAutoInviteItem(LCAutoInviteItem autoInviteItem) {
        this.autoInviteItem = autoInviteItem;
    }

    public LCAutoInviteItem getAutoInviteItem() {
        return autoInviteItem;
    }

    public void setUserItem(LCUserItem userItem) {
        this.userItem = userItem;
    }

    public LCUserItem getUserItem() {
        return userItem;
    }

    /**
     * 收到的camshare邀请，且所属用户仍在该邀请中（未开始会话）
     */
    public boolean isValidCamshareInvite() {
        return sendType == SendType.Recv
                && inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE
                && userItem != null
                && inviteId != null && inviteId.equals(userItem.inviteId)
                && !userItem.isInSession();
    }

    /**
     * 按创建时间排序，时间相同时按msgId
     */
    public static Comparator<LCMessageItem> getComparator() {
        return new Comparator<LCMessageItem>() {
            @Override
            public int compare(LCMessageItem lhs, LCMessageItem rhs) {
                if (lhs.createTime != rhs.createTime) {
                    return lhs.createTime < rhs.createTime ? -1 : 1;
                }
                return Integer.compare(lhs.msgId, rhs.msgId);
            }
        };
    }
}
