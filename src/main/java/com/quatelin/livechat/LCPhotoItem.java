package com.quatelin.livechat;

import java.io.Serializable;

/**
 * 私密照：付费前只能看模糊图，付费（charge）后可看清晰图
 */
public class LCPhotoItem implements Serializable {

    private static final long serialVersionUID = -1284703558107643128L;

    public String photoId = "";
    public String sendId = "";
    public String photoDesc = "";
    public boolean charge = false;          // 是否已付费
    public String srcFilePath = "";         // 原图（发送时为本地选择的图片）
    public String showSrcFilePath = "";     // 清晰大图
    public String thumbSrcFilePath = "";    // 清晰缩略图
    public String showFuzzyFilePath = "";   // 模糊大图
    public String thumbFuzzyFilePath = "";  // 模糊缩略图

    public LCPhotoItem() {

    }

    public void init(String photoId, String sendId, String photoDesc, String srcFilePath, boolean charge) {
        this.photoId = photoId;
        this.sendId = sendId;
        this.photoDesc = photoDesc;
        this.srcFilePath = srcFilePath;
        this.charge = charge;
    }
}
