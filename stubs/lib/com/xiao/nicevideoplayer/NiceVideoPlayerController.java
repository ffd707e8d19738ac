package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stands in for NiceVideoPlayerController of the nicevideoplayer library (not served by any
 * registry): the view laid over a NiceVideoPlayer that is told of its state and mode and shows
 * progress. While the player plays or is paused, a horizontal drag seeks, a vertical drag on the
 * left half changes the window brightness and on the right half the volume; the subclass shows
 * each change. Written from the callers.
 */
public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final int DRAG_THRESHOLD_PX = 80;

    protected INiceVideoPlayer mNiceVideoPlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mProgressTimerRunning;
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mProgressTimerRunning) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private float mDownX;
    private float mDownY;
    private boolean mNeedChangePosition;
    private boolean mNeedChangeVolume;
    private boolean mNeedChangeBrightness;
    private long mGestureDownPosition;
    private float mGestureDownBrightness;
    private int mGestureDownVolume;
    private long mNewPosition;

    public NiceVideoPlayerController(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /** Called with the player's new state (NiceVideoPlayer.STATE_*). */
    protected abstract void onPlayStateChanged(int playState);

    /** Called with the player's new mode (NiceVideoPlayer.MODE_*). */
    protected abstract void onPlayModeChanged(int playMode);

    /** Back to the first look; the player calls it when it is released. */
    protected abstract void reset();

    /** Called every second while the progress timer runs. */
    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    /** Calls updateProgress now and every second until cancelled. */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mProgressTimerRunning = true;
        mHandler.post(mProgressTask);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressTimerRunning = false;
        mHandler.removeCallbacks(mProgressTask);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mNiceVideoPlayer == null) {
            return false;
        }
        if (!(mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused())) {
            hideAllChanges();
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mNeedChangePosition = false;
                mNeedChangeVolume = false;
                mNeedChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
                    if (Math.abs(deltaX) >= DRAG_THRESHOLD_PX) {
                        cancelUpdateProgressTimer();
                        mNeedChangePosition = true;
                        mGestureDownPosition = mNiceVideoPlayer.getCurrentPosition();
                    } else if (Math.abs(deltaY) >= DRAG_THRESHOLD_PX) {
                        if (mDownX < getWidth() * 0.5f) {
                            mNeedChangeBrightness = true;
                            mGestureDownBrightness = currentBrightness();
                        } else {
                            mNeedChangeVolume = true;
                            mGestureDownVolume = mNiceVideoPlayer.getVolume();
                        }
                    }
                }
                if (mNeedChangePosition) {
                    long duration = mNiceVideoPlayer.getDuration();
                    long change = (long) (duration * deltaX / Math.max(1, getWidth()));
                    mNewPosition = Math.max(0, Math.min(duration, mGestureDownPosition + change));
                    int progress = duration > 0 ? (int) (100f * mNewPosition / duration) : 0;
                    showChangePosition(duration, progress);
                }
                if (mNeedChangeBrightness) {
                    float brightness = mGestureDownBrightness - deltaY * 3 / Math.max(1, getHeight());
                    brightness = Math.max(0.01f, Math.min(1f, brightness));
                    Activity activity = activity();
                    if (activity != null) {
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = brightness;
                        activity.getWindow().setAttributes(params);
                    }
                    showChangeBrightness((int) (100f * brightness));
                }
                if (mNeedChangeVolume) {
                    int maxVolume = mNiceVideoPlayer.getMaxVolume();
                    int change = (int) (-deltaY * 3 * maxVolume / Math.max(1, getHeight()));
                    int newVolume = Math.max(0, Math.min(maxVolume, mGestureDownVolume + change));
                    mNiceVideoPlayer.setVolume(newVolume);
                    showChangeVolume(maxVolume > 0 ? (int) (100f * newVolume / maxVolume) : 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mNeedChangePosition) {
                    mNiceVideoPlayer.seekTo(mNewPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (mNeedChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (mNeedChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void hideAllChanges() {
        if (mNeedChangePosition) {
            hideChangePosition();
        }
        if (mNeedChangeBrightness) {
            hideChangeBrightness();
        }
        if (mNeedChangeVolume) {
            hideChangeVolume();
        }
        mNeedChangePosition = false;
        mNeedChangeVolume = false;
        mNeedChangeBrightness = false;
    }

    private float currentBrightness() {
        Activity activity = activity();
        if (activity == null) {
            return 0.5f;
        }
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the system's own setting; start the drag from the middle.
        return brightness < 0 ? 0.5f : brightness;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
