package com.quatelin.livemodule.liveshow.livechat.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.livemodule.livechat.LCMessageItem;
import com.quatelin.livemodule.livechat.LCVoiceItem;

import java.io.File;

/**
 * 语音消息的加载状态: the progress view shows while the voice file is not there yet, the error view
 * when its message failed. Either view may be null.
 */
public class VoiceMessageBinder {

    public VoiceMessageBinder(Context context) {
    }

    public void bind(View progressView, View errorView, LCMessageItem item) {
        LCVoiceItem voiceItem = item.getVoiceItem();
        boolean hasFile = voiceItem != null && !TextUtils.isEmpty(voiceItem.filePath)
                && new File(voiceItem.filePath).exists();
        boolean failed = item.statusType == LCMessageItem.StatusType.Fail;
        setVisible(progressView, !hasFile && !failed);
        setVisible(errorView, !hasFile && failed);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
