package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

import java.io.Serializable;

/**
 * 微视频：付费（charget）后可下载观看
 */
public class LCVideoItem implements Serializable {

    private static final long serialVersionUID = 6049811275324306724L;

    public String videoId = "";
    public String sendId = "";
    public String videoDesc = "";
    public String bigPhotoFilePath = "";
    public String thumbPhotoFilePath = "";
    public String videoUrl = "";
    public String videoFilePath = "";
    public boolean charget = false;
    public LiveChatClientListener.LiveChatErrType downloadErrType = LiveChatClientListener.LiveChatErrType.Success;

    public LCVideoItem() {

    }

    public void init(String videoId, String sendId, String videoDesc, String bigPhotoFilePath,
                     String thumbPhotoFilePath, String videoUrl, String videoFilePath, boolean charget) {
        this.videoId = videoId;
        this.sendId = sendId;
        this.videoDesc = videoDesc;
        this.bigPhotoFilePath = bigPhotoFilePath;
        this.thumbPhotoFilePath = thumbPhotoFilePath;
        this.videoUrl = videoUrl;
        this.videoFilePath = videoFilePath;
        this.charget = charget;
    }
}
