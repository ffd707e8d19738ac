/*
 * Makes sure a chat voice message's audio file is on disk, driving a progress bar and a retry
 * button while it does. download does no work if the file already exists. Otherwise it shows the
 * progress bar, registers as a LiveChatStreamListener and asks LiveChatManager2 for the voice. The
 * matching reply in onGetVoice is posted to a Handler, whose handleMessage unregisters, hides the
 * progress bar and, unless the file now exists, shows the retry button. The retry button opens a
 * dialog whose retry action repeats the same request.
 */
package com.quatelin.dating.livechat.privatephoto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.quatelin.dating.R;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatStreamListener;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;

public class VoiceDownloader implements LiveChatStreamListener {

    private Context context;
    private MaterialProgressBar progressBar;
    private ImageButton retryButton;
    private LiveChatManager2 client;
    private LCMessageItem message;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LCMessageItem item = (LCMessageItem) msg.obj;
            // arg1 holds the ordinal written in onGetVoice, turned back into the enum constant
            // here.
            LiveChatErrType result = LiveChatErrType.values()[msg.arg1];

            client.unregisterStreamListener(VoiceDownloader.this);

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // Success alone is not enough: the file path must be non-null and the file present.
            // For example, Success with a missing file still shows the retry button.
            if ((result == LiveChatErrType.Success)
                    && (item.getVoiceItem().filePath != null)
                    && (new File(item.getVoiceItem().filePath).exists())
                    ) {
                return;
            }
            showRetry();
        }

    };

    public VoiceDownloader(Context context) {
        this.context = context;
        client = LiveChatManager2.getInstance();
    }

    /**
     * Does nothing when retryButton is null, either because none was passed or because reset ran.
     * Each call installs a fresh click listener that replaces the previous one.
     */
    private void showRetry() {
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialogAlert dialog = new MaterialDialogAlert(context);
                    dialog.setMessage(context.getString(R.string.livechat_download_voice_fail));
                    dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_retry), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryButton.setVisibility(View.GONE);

                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            // Repeats the request steps of download: register before getVoice, and
                            // undo and show retry again if it returns false.
                            client.registerStreamListener(VoiceDownloader.this);

                            boolean sent = client.getVoice(message);
                            if (!sent) {
                                client.unregisterStreamListener(VoiceDownloader.this);

                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }

                                showRetry();
                            }
                        }
                    }));
                    // Cancel has no action, so the retry button stays visible for another attempt.
                    dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_cancel),null));
                    dialog.show();
                }
            });
        }
    }


    @Override
    public void onRecvVoice(LCMessageItem item) {
    }

    @Override
    public void onGetVoice(LiveChatErrType result, String errmsg, LCMessageItem item) {
        // Replies for other messages are ignored. message is read here, so download must have run
        // first.
        if (item.msgId == this.message.msgId) {
            Message msg = Message.obtain();
            msg.arg1 = result.ordinal();
            msg.obj = item;
            handler.sendMessage(msg);
        }
    }

    /**
     * pb and retryBtn may be null; every use checks for that.
     */
    public void download(MaterialProgressBar pb, ImageButton retryBtn,
                         LCMessageItem item) {
        progressBar = pb;
        retryButton = retryBtn;
        message = item;

        String path = item.getVoiceItem().filePath;

        // An existing file means no request is made and the views are left unchanged.
        if ((path == null)
                || (!new File(path).exists())
                ) {
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }

            client.registerStreamListener(this);

            boolean sent = client.getVoice(item);
            if (!sent) {
                client.unregisterStreamListener(this);

                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }

                showRetry();
            }
        }
    }

    /**
     * Nulls only the views; message stays. A reply that arrives after reset still unregisters but
     * touches no view.
     */
    public void reset() {
        progressBar = null;
        retryButton = null;
    }

    @Override
    public void onSendVoice(LiveChatErrType result, String errno, String errmsg, LCMessageItem item) {

    }

}
