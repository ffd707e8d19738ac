/*
 * Holds the full detail of a premium video: owner and video ids, tags, text, cover and video
 * links, lock state, request data and timing. Two integer codes, lockStatus and
 * videoDirectionType, become enum constants in the constructor, while every other value is stored
 * as given, with arrays and strings held by reference.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 高级视频详情
 */
public class LSPremiumVideoDetailItem {

    public String anchorId;//视频拥有者ID（主播ID）
    public String videoId;//视频ID
    /**
     * Held by reference, so later edits to the caller's array show through here; it can also be
     * null.
     */
    public LSPremiumVideoTypeItem[] typeList;//视频标签集
    public String title;//视频标题
    public String description;//默认文本
    public int duration;//时长（秒）
    public String coverUrlPng;//视频封面png地址
    public String coverUrlGif;//视频封面gif地址
    public String videoUrlShort;//短视频地址
    public String videoUrlFull;//全视频地址
    public boolean isInterested;  //是否是我的open
    public LSLockStatus lockStatus; //视频锁状态
    public String requestId;//邀请ID
    public int requestLastTime;
    public String emfId;
    public int unlockTime;//解锁时间
    public int currentTime;
    public LSVideoDirectionType videoDirectionType;

    public LSPremiumVideoDetailItem() {
    }

    @Override
    public String toString() {
        return "LSPremiumVideoDetailItem[anchorId:" + anchorId
                + " videoId:" + videoId + " typeList:" + typeList
                + " title:" + title + " description:" + description
                + " duration:" + duration + " coverUrlPng:" + coverUrlPng
                + " coverUrlGif:" + coverUrlGif + " videoUrlShort:" + videoUrlShort
                + " videoUrlFull:" + videoUrlFull + " isInterested:" + isInterested
                + " lockStatus:" + lockStatus + " requestId:" + requestId
                + " requestLastTime:" + requestLastTime + " emfId:" + emfId
                + " unlockTime:" + unlockTime + " currentTime:" + currentTime
                + " videoDirectionType:" + videoDirectionType + "]";
    }

    /**
     * Takes eighteen positional arguments; only the two int codes are range-checked, while the
     * rest, including negative durations or times, pass through unchanged.
     */
    public LSPremiumVideoDetailItem(String anchorId, String videoId, LSPremiumVideoTypeItem[] typeList, String title,
                                    String description, int duration, String coverUrlPng, String coverUrlGif, String videoUrlShort,
                                    String videoUrlFull, boolean isInterested, int lockStatus, String requestId, int requestLastTime, String
                                            emfId, int unlockTime, int currentTime, int videoDirectionType) {
        this.anchorId = anchorId;
        this.videoId = videoId;
        this.typeList = typeList;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.coverUrlPng = coverUrlPng;
        this.coverUrlGif = coverUrlGif;
        this.videoUrlShort = videoUrlShort;
        this.videoUrlFull = videoUrlFull;
        this.isInterested = isInterested;
        // Maps by ordinal into LSLockStatus's five constants: 0 is unknown, 1 to 3 are the locked
        // states and 4 is unlock; 5 or any negative code also gives unknown, so afterwards a code
        // of 0 and bad input look the same.
        if (lockStatus >= 0 && lockStatus < LSLockStatus.values().length) {
            this.lockStatus = LSLockStatus.values()[lockStatus];
        } else {
            this.lockStatus = LSLockStatus.unknown;
        }
        this.requestId = requestId;
        this.requestLastTime = requestLastTime;
        this.emfId = emfId;
        this.unlockTime = unlockTime;
        this.currentTime = currentTime;
        // The same ordinal guard for LSVideoDirectionType; any code outside its constants becomes
        // unknown rather than throwing.
        if (videoDirectionType >= 0 && videoDirectionType < LSVideoDirectionType.values().length) {
            this.videoDirectionType = LSVideoDirectionType.values()[videoDirectionType];
        } else {
            this.videoDirectionType = LSVideoDirectionType.unknown;
        }
    }
}
