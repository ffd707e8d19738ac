package com.quatelin.livemodule.livechat;

import java.io.Serializable;

/**
 * 小高表(magic icon)消息
 */
public class LCMagicIconItem implements Serializable {

    private static final long serialVersionUID = 3390857623618416214L;

    public String magicIconId = "";
    public String thumbPath = "";   // 本地图标文件

    public LCMagicIconItem() {
    }

    public LCMagicIconItem(String magicIconId, String thumbPath) {
        this.magicIconId = magicIconId;
        this.thumbPath = thumbPath;
    }
}
