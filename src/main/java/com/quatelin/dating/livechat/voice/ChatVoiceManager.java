package com.quatelin.dating.livechat.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.baselibs.util.Log;

import java.io.File;

/**
 * Plays the voice messages of the chat screens, one at a time. The view of the message that plays
 * is selected while it plays, so its row can show it.
 */
public class ChatVoiceManager {

    private static final String TAG = ChatVoiceManager.class.getSimpleName();

    private static ChatVoiceManager instance;

    private Context context;
    private MediaPlayer player;
    private View playingView;
    private int playingMsgId = -1;

    private ChatVoiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChatVoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatVoiceManager(context);
        }
        return instance;
    }

    /**
     * Plays the voice of message msgId from filePath. A tap on the message that plays stops it.
     *
     * @return true when playback started
     */
    public synchronized boolean play(View view, int msgId, String filePath, boolean isSend) {
        boolean sameMessage = player != null && playingMsgId == msgId;
        stop();
        if (sameMessage) {
            return false;
        }
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            Log.w(TAG, "play no file msgId:" + msgId + " isSend:" + isSend);
            return false;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.e(TAG, "play: " + e.getMessage());
            mediaPlayer.release();
            return false;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (ChatVoiceManager.this) {
                    if (player == mp) {
                        stop();
                    }
                }
            }
        });
        mediaPlayer.start();
        player = mediaPlayer;
        playingMsgId = msgId;
        playingView = view;
        if (playingView != null) {
            playingView.setSelected(true);
        }
        return true;
    }

    /**
     * Stops the voice that plays, if any.
     */
    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e.getMessage());
            }
            player.release();
            player = null;
        }
        if (playingView != null) {
            playingView.setSelected(false);
            playingView = null;
        }
        playingMsgId = -1;
    }

    /**
     * The microphone opens for a recording: nothing may play into it.
     */
    public void open() {
        stop();
    }
}
