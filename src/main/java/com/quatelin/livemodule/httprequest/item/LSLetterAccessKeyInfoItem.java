/*
 * Describes a video together with the access key used to play it, the key's status, its valid time
 * in seconds and the server's current time, all set by the ten-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 邀信详情
 */
public class LSLetterAccessKeyInfoItem {

    public String videoId;                  //视频ID
    public String title;                    //视频标题
    public String description;              //默认文本
    public int duration;                    //时长（秒）
    public String coverUrlPng;              //视频封面png地址
    public String coverUrlGif;              //视频封面gif地址
    public String accessKey;                //accessKey值 向视频服务器请求播放视频时使用
    public LSAccessKeyStatus accessKeyStatus;//accessKey状态
    public int validTime;                   //accessKey有效时间(秒数)
    public int currentTime;                 //当前服务器时间（秒数）

    public LSLetterAccessKeyInfoItem() {
    }

    @Override
    public String toString() {
        return "LSLetterAccessKeyInfoItem[videoId:" + videoId
                + " title:" + title + " description:" + description
                + " duration:" + duration + " coverUrlPng:" + coverUrlPng
                + " coverUrlGif:" + coverUrlGif + " accessKey:" + accessKey
                + " accessKeyStatus:" + accessKeyStatus + " validTime:" + validTime
                + " currentTime:" + currentTime + "]";
    }

    /**
     * duration, validTime and currentTime are stored unchanged as seconds; nothing checks their
     * range, so negative values pass through.
     */
    public LSLetterAccessKeyInfoItem(String videoId, String title, String description, int duration, String coverUrlPng,
                                     String coverUrlGif, String accessKey, int accessKeyStatus, int validTime, int currentTime) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.coverUrlPng = coverUrlPng;
        this.coverUrlGif = coverUrlGif;
        this.accessKey = accessKey;
        // The integer status code is mapped by ordinal into LSAccessKeyStatus; a negative code or
        // one at or beyond the number of constants yields unknown instead of an
        // ArrayIndexOutOfBoundsException.
        if (accessKeyStatus >= 0 && accessKeyStatus < LSAccessKeyStatus.values().length) {
            this.accessKeyStatus = LSAccessKeyStatus.values()[accessKeyStatus];
        } else {
            this.accessKeyStatus = LSAccessKeyStatus.unknown;
        }
        this.validTime = validTime;
        this.currentTime = currentTime;
    }
}
