package com.quatelin.livemodule.livechat;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 语音消息. Whether it was played is kept in the app's preferences by voiceId, so it survives the
 * message list.
 */
public class LCVoiceItem implements Serializable {

    private static final long serialVersionUID = 8153400637592840621L;

    private static final String PREFS_NAME = "livechat_voice_read";

    public String voiceId = "";
    public String fileType = "";
    public int timeLength = 0;      // 时长（秒）
    public String filePath = "";

    public LCVoiceItem() {
    }

    public LCVoiceItem(String voiceId, String fileType, int timeLength, String filePath) {
        this.voiceId = voiceId;
        this.fileType = fileType;
        this.timeLength = timeLength;
        this.filePath = filePath;
    }

    public boolean isRead(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(voiceId, false);
    }

    public void setRead(Context context, boolean isRead) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(voiceId, isRead).apply();
    }
}
