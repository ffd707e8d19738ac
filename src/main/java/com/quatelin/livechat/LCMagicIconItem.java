package com.quatelin.livechat;

import java.io.Serializable;

/**
 * 小高级表情：缩略图与原图的本地路径（下载完成后填入）
 */
public class LCMagicIconItem implements Serializable {

    private static final long serialVersionUID = -7390816207425127554L;

    private String magicIconId = "";
    private String thumbPath = "";
    private String sourcePath = "";

    public LCMagicIconItem() {

    }

    public LCMagicIconItem(String magicIconId) {
        this.magicIconId = magicIconId;
    }

    public String getMagicIconId() {
        return magicIconId;
    }

    public void setMagicIconId(String magicIconId) {
        this.magicIconId = magicIconId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
