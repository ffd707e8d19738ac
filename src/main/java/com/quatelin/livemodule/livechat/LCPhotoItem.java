package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * 图片消息. The clear photos are shown once the photo is paid (charge), the fuzzy one before.
 */
public class LCPhotoItem implements Serializable {

    private static final long serialVersionUID = 5380361741295538413L;

    public String photoId = "";
    public String sendId = "";
    public String photoDesc = "";
    public boolean charge = false;                  // 是否已付费
    public LCPhotoInfoItem mClearSrcPhotoInfo;      // 清晰原图
    public LCPhotoInfoItem mClearLargePhotoInfo;    // 清晰大图
    public LCPhotoInfoItem mFuzzyLargePhotoInfo;    // 模糊大图

    public LCPhotoItem() {
    }

    public LCPhotoItem(String photoId, String sendId, String photoDesc, boolean charge,
                       LCPhotoInfoItem mClearSrcPhotoInfo, LCPhotoInfoItem mClearLargePhotoInfo,
                       LCPhotoInfoItem mFuzzyLargePhotoInfo) {
        this.photoId = photoId;
        this.sendId = sendId;
        this.photoDesc = photoDesc;
        this.charge = charge;
        this.mClearSrcPhotoInfo = mClearSrcPhotoInfo;
        this.mClearLargePhotoInfo = mClearLargePhotoInfo;
        this.mFuzzyLargePhotoInfo = mFuzzyLargePhotoInfo;
    }
}
