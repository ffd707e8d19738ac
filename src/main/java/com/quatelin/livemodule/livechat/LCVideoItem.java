package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * 视频消息; its big cover photo is downloaded on demand.
 */
public class LCVideoItem implements Serializable {

    private static final long serialVersionUID = -1259081305566349876L;

    /**
     * 封面下载状态
     */
    public enum VideoPhotoDownloadStatus {
        Default,
        Downloading,
        Success,
        Failed
    }

    public String videoId = "";
    public String sendId = "";
    public String videoDesc = "";
    public String videoUrl = "";
    public boolean charget = false;     // 是否已付费
    public String bigPhotoFilePath = "";
    public VideoPhotoDownloadStatus mBigPhotoDownloadStatus = VideoPhotoDownloadStatus.Default;

    public LCVideoItem() {
    }

    public LCVideoItem(String videoId, String sendId, String videoDesc, String videoUrl, boolean charget,
                       String bigPhotoFilePath, VideoPhotoDownloadStatus mBigPhotoDownloadStatus) {
        this.videoId = videoId;
        this.sendId = sendId;
        this.videoDesc = videoDesc;
        this.videoUrl = videoUrl;
        this.charget = charget;
        this.bigPhotoFilePath = bigPhotoFilePath;
        this.mBigPhotoDownloadStatus = mBigPhotoDownloadStatus;
    }
}
