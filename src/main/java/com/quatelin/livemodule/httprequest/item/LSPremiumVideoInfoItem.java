/*
 * Describes a premium video together with its anchor's profile: id, age, nickname, avatar and
 * online flag, then the video's id, title, default text, duration and covers, plus an interest
 * flag. Every value is a plain field copied as given by the twelve-argument constructor, with no
 * enum mapping or validation; the no-argument constructor leaves strings null, numbers zero and
 * flags false. Instances are nested inside LSPremiumVideoAccessKeyItem.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 高级视频邀请信息
 */
public class LSPremiumVideoInfoItem {

    public String anchorId;             //主播ID
    public int anchorAge;               //主播年龄
    public String anchorNickname;       //主播昵称
    public String anchorAvatarImg;      //主播头像
    public boolean onlineStatus;        //主播在线状态 true在线
    public String videoId;              //视频ID
    public String title;                //视频标题
    public String description;          //默认文本
    public int duration;                //时长（秒）
    public String coverUrlPng;          //视频封面png地址
    public String coverUrlGif;          //视频封面gif地址
    public boolean isInterested;        //对此主播是否为open

    public LSPremiumVideoInfoItem() {
    }

    @Override
    public String toString() {
        return "LSPremiumVideoInfoItem[anchorId:" + anchorId
                + " anchorAge:" + anchorAge + " anchorNickname:" + anchorNickname
                + " anchorAvatarImg:" + anchorAvatarImg + " onlineStatus:" + onlineStatus
                + " videoId:" + videoId + " title:" + title + " description:" + description
                + " duration:" + duration + " coverUrlPng:" + coverUrlPng
                + " coverUrlGif:" + coverUrlGif + " isInterested:" + isInterested + "]";
    }

    /**
     * Arguments follow field order with the anchor's data first; title and description, and the
     * two cover links, are adjacent String parameters that can be swapped without a compile error,
     * so call sites must keep the order.
     */
    public LSPremiumVideoInfoItem(String anchorId, int anchorAge, String anchorNickname, String anchorAvatarImg,
                                  boolean onlineStatus, String videoId, String title, String description, int duration,
                                  String coverUrlPng, String coverUrlGif, boolean isInterested) {
        this.anchorId = anchorId;
        this.anchorAge = anchorAge;
        this.anchorNickname = anchorNickname;
        this.anchorAvatarImg = anchorAvatarImg;
        this.onlineStatus = onlineStatus;
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.coverUrlPng = coverUrlPng;
        this.coverUrlGif = coverUrlGif;
        this.isInterested = isInterested;
    }

}
