package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

import java.io.Serializable;

/**
 * 发送聊天信息错误时通知界面的item
 */
public class LCSendMessageErrorItem implements Serializable {

    private static final long serialVersionUID = 2805736283452470917L;

    public LiveChatClientListener.LiveChatErrType errType;
    public String errno;
    public String errMsg;

    public LCSendMessageErrorItem(LiveChatClientListener.LiveChatErrType errType, String errno, String errMsg) {
        this.errType = errType;
        this.errno = errno;
        this.errMsg = errMsg;
    }
}
