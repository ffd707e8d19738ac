package com.quatelin.livechat;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 语音消息。已读标记按voiceId保存在SharedPreferences中，重新进入会话后仍然有效
 */
public class LCVoiceItem implements Serializable {

    private static final long serialVersionUID = -6195213707263480372L;

    private static final String PREFS_NAME = "livechat_voice_read";

    public String voiceId = "";
    public String filePath = "";
    public int timeLength;          // 时长（秒）
    public String fileType = "";
    public String checkCode = "";
    public boolean charge = false;

    public LCVoiceItem() {

    }

    public void init(String voiceId, String filePath, int timeLength, String fileType, String checkCode, boolean charge) {
        this.voiceId = voiceId;
        this.filePath = filePath;
        this.timeLength = timeLength;
        this.fileType = fileType;
        this.checkCode = checkCode;
        this.charge = charge;
    }

    public boolean isRead(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(readKey(), false);
    }

    public void setRead(Context context, boolean isRead) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(readKey(), isRead).apply();
    }

    private String readKey() {
        // 发送中的语音还没有voiceId，用文件路径区分
        return (voiceId != null && voiceId.length() > 0) ? voiceId : filePath;
    }
}
