package com.quatelin.livechat.jni;

import java.io.Serializable;

/**
 * 女士camshare状态
 */
public class LiveChatUserCamStatus implements Serializable {

    private static final long serialVersionUID = 6316291370263214419L;

    public String userId = "";
    public boolean isOpenCam;

    public LiveChatUserCamStatus() {

    }

    public LiveChatUserCamStatus(String userId, boolean isOpenCam) {
        this.userId = userId;
        this.isOpenCam = isOpenCam;
    }
}
