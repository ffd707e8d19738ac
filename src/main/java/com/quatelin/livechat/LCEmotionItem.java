package com.quatelin.livechat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 高级表情：静态图、3gp及播放用的逐帧大图（均为本地路径，下载完成后填入）
 */
public class LCEmotionItem implements Serializable {

    private static final long serialVersionUID = 4286420587413267398L;

    public String emotionId = "";
    public String imagePath = "";       // 缩略图
    public String f3gpPath = "";        // 3gp文件
    public String playBigPath = "";     // 播放大图合成文件
    public ArrayList<String> playBigImages = new ArrayList<String>();   // 拆分后的播放帧

    public LCEmotionItem() {

    }

    public LCEmotionItem(String emotionId) {
        this.emotionId = emotionId;
    }
}
