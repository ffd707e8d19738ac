/*
 * Groups the error category, error code and message text of a failed chat send into one
 * serializable value.
 */
package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClientListener;

import java.io.Serializable;

/**
 * 发送聊天信息错误时通知界面的item
 *
 */

public class LCSendMessageErrorItem implements Serializable {

	private static final long serialVersionUID = 3644421082178195257L;

	public LiveChatClientListener.LiveChatErrType errType;
    /**
     * The code is kept as text, so it is passed on without parsing.
     */
    public String errno;
    public String errMsg;

    public LCSendMessageErrorItem(LiveChatClientListener.LiveChatErrType errType, String errno, String errMsg){
        this.errType = errType;
        this.errno = errno;
        this.errMsg = errMsg;
    }
}
