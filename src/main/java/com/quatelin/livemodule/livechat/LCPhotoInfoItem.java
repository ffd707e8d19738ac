package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * One size of a chat photo: where it is stored and how far its download got.
 */
public class LCPhotoInfoItem implements Serializable {

    private static final long serialVersionUID = -4718239047416652237L;

    /**
     * 下载状态
     */
    public enum StatusType {
        Default,        // 未下载
        Downloading,    // 下载中
        Success,        // 下载成功
        Failed          // 下载失败
    }

    public StatusType statusType = StatusType.Default;
    public String photoPath = "";

    public LCPhotoInfoItem() {
    }

    public LCPhotoInfoItem(StatusType statusType, String photoPath) {
        this.statusType = statusType;
        this.photoPath = photoPath;
    }
}
