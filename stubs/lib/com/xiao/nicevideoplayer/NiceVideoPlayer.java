package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * Stands in for NiceVideoPlayer of the nicevideoplayer library (not served by any registry): a
 * view that plays one address with the platform MediaPlayer on a TextureView, under its
 * controller, and tells the controller of each state. Written from the callers.
 */
public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer,
        TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /** Buffering while playing: playback goes on once enough is buffered. */
    public static final int STATE_BUFFERING_PLAYING = 5;
    /** Buffering while paused: stays paused once enough is buffered. */
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;

    private int mCurrentState = STATE_IDLE;
    private final int mCurrentMode = MODE_NORMAL;

    private final FrameLayout mContainer;
    private NiceVideoPlayerController mController;
    private VideoTextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    private String mUrl;
    private Map<String, String> mHeaders;
    private int mBufferPercentage;
    private long mSeekOnPrepared;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /** Lays the controller over the video; it is told the current state and mode. */
    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mController.onPlayModeChanged(mCurrentMode);
    }

    @Override
    public void start() {
        if (mCurrentState != STATE_IDLE) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        initMediaPlayer();
        if (mTextureView == null) {
            mTextureView = new VideoTextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
        }
        mContainer.removeView(mTextureView);
        mContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (mSurfaceTexture != null) {
            openMediaPlayer();
        }
    }

    /** Plays from pos (milliseconds): seeks when prepared, else once preparing ends. */
    public void start(long pos) {
        mSeekOnPrepared = pos;
        start();
    }

    @Override
    public void restart() {
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            mMediaPlayer.reset();
            openMediaPlayer();
        }
    }

    @Override
    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING
                && mCurrentState != STATE_ERROR) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    @Override
    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    @Override
    public int getMaxVolume() {
        return mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    @Override
    public int getVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer == null || mCurrentState == STATE_IDLE || mCurrentState == STATE_PREPARING
                || mCurrentState == STATE_ERROR) {
            return 0;
        }
        return Math.max(0, mMediaPlayer.getDuration());
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer == null || mCurrentState == STATE_IDLE || mCurrentState == STATE_PREPARING
                || mCurrentState == STATE_ERROR) {
            return 0;
        }
        return Math.max(0, mMediaPlayer.getCurrentPosition());
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public void releasePlayer() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mBufferPercentage = 0;
        mCurrentState = STATE_IDLE;
    }

    @Override
    public void release() {
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
        NiceVideoPlayerManager.instance().forget(this);
    }

    private void initMediaPlayer() {
        if (mMediaPlayer != null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(STATE_PREPARED);
                mp.start();
                if (mSeekOnPrepared > 0) {
                    mp.seekTo((int) mSeekOnPrepared);
                    mSeekOnPrepared = 0;
                }
                setState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mTextureView != null) {
                    mTextureView.adaptVideoSize(width, height);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
                // The screen may sleep again.
                mContainer.setKeepScreenOn(false);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                return true;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                        setState(STATE_BUFFERING_PAUSED);
                    } else {
                        setState(STATE_BUFFERING_PLAYING);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mCurrentState == STATE_BUFFERING_PLAYING) {
                        setState(STATE_PLAYING);
                    } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                        setState(STATE_PAUSED);
                    }
                }
                return true;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
    }

    private void openMediaPlayer() {
        mContainer.setKeepScreenOn(true);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        try {
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            if (mMediaPlayer != null && mCurrentState == STATE_IDLE) {
                openMediaPlayer();
            }
        } else {
            // Keep the first texture, so the picture survives the view being re-attached.
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The texture is kept (and released by releasePlayer) while the player lives.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** A TextureView that keeps the video's aspect ratio inside the space it is given. */
    private static class VideoTextureView extends TextureView {
        private int mVideoWidth;
        private int mVideoHeight;

        VideoTextureView(Context context) {
            super(context);
        }

        void adaptVideoSize(int videoWidth, int videoHeight) {
            if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
