package com.quatelin.dating.livechat.voice.change;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;

import java.io.File;

/**
 * The record button of the voice pane. It records the microphone into an AAC file, reports the
 * whole seconds recorded and the microphone level while it runs, and tells when the file is
 * complete.
 */
public class ChatRecordView extends View {

    private static final String TAG = ChatRecordView.class.getSimpleName();

    /** Highest level reported, the number of bars of the voice bar views. */
    private static final int MAX_MIC_LEVEL = 8;
    private static final int MAX_AMPLITUDE = 32767;
    private static final long TICK_MILLIS = 200;

    private MediaRecorder recorder;
    private long startTime;
    private long lastSeconds;
    private OnRecordTimeChangeListener timeChangeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (timeChangeListener != null) {
                long seconds = (System.currentTimeMillis() - startTime) / 1000;
                if (seconds != lastSeconds) {
                    lastSeconds = seconds;
                    timeChangeListener.onRecordTimeChange(seconds);
                }
                int amplitude = 0;
                try {
                    amplitude = recorder.getMaxAmplitude();
                } catch (RuntimeException e) {
                    Log.e(TAG, "getMaxAmplitude: " + e.getMessage());
                }
                timeChangeListener.onMicLevelChange(amplitude * MAX_MIC_LEVEL / MAX_AMPLITUDE);
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public ChatRecordView(Context context) {
        super(context);
    }

    public ChatRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRecordTimeChangeListener(OnRecordTimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    /**
     * Starts recording into filePath; a recording still running is stopped first.
     */
    public void startRecord(String filePath) {
        stopRecord(null);
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord: " + e.getMessage());
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        startTime = System.currentTimeMillis();
        lastSeconds = 0;
        if (timeChangeListener != null) {
            timeChangeListener.onRecordTimeChange(0);
        }
        handler.postDelayed(tickRunnable, TICK_MILLIS);
    }

    /**
     * Stops the recording, if any; the listener, if given, is told once the file is closed. With
     * nothing recording the listener is not called.
     */
    public void stopRecord(@Nullable OnRecordFinishListener listener) {
        handler.removeCallbacks(tickRunnable);
        if (recorder == null) {
            return;
        }
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        boolean complete = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was captured yet: the file is then unusable.
            Log.e(TAG, "stopRecord: " + e.getMessage());
            complete = false;
        }
        mediaRecorder.release();
        if (complete && listener != null) {
            listener.onRecordFinish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecord(null);
        super.onDetachedFromWindow();
    }

    public interface OnRecordTimeChangeListener {
        /**
         * @param seconds whole seconds recorded so far
         */
        void onRecordTimeChange(long seconds);

        /**
         * @param micLevel 0 (silent) to the number of bars
         */
        void onMicLevelChange(int micLevel);
    }

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }
}
