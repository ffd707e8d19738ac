/*
 * Drives the on-screen controls of a NiceVideoPlayer for mail video previews: a play/pause button,
 * a seek bar measured in percent, position and duration labels, a loading spinner and a bottom bar
 * that hides itself. bindViews must be called before playback, because the state and progress
 * callbacks use those views without null checks. The player reports state changes to
 * onPlayStateChanged, which updates the icon, spinner and auto-hide timer and forwards them to
 * PlayOperaListener. Taps on the control toggle the bar, and the button starts, pauses or restarts
 * the player.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

public class MailVideoPreviewControl extends NiceVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    private static final String TAG = MailVideoPreviewControl.class.getSimpleName();

    /**
     * Marks that no default duration is set, so the duration label uses the player's own duration.
     */
    private static final int NO_POSITION = -1;

    private Context context;
    /**
     * Shown in the duration label instead of the player's duration unless it equals NO_POSITION;
     * set by setTimeDurationDefault and cleared by resetTimeDuration.
     */
    private long timeDurationDefault;
    private ImageView restartPauseView;
    private TextView positionView;
    private TextView durationView;
    private SeekBar seekBar;
    private ProgressBar loadingView;
    private View bottomOperaView;		//底部进度条（包含播放暂停和快进）
    /**
     * Created once on first use and reused; each start begins a fresh 3-second countdown.
     */
    private CountDownTimer dismissTimer;
    private PlayOperaListener onPlayOperaListener;
    /**
     * When true, the play button asks the listener's shouldPlayVideo before acting.
     */
    private boolean openNoVideoFilePathCheck;
    /**
     * Remembers whether the bottom bar was last shown, so a tap on the control can flip it.
     */
    private boolean topBottomVisible;

    /**
     * Receives playback state changes and taps; shouldPlayVideo is asked only when
     * openNoVideoFilePathCheck is on, and a false answer cancels the button press.
     */
    public interface PlayOperaListener{
        void onPlayStarted();
        void onPlayCompleted();
        void onPlayPaused();
        void onPlayError();
        void onPreparing();
        void onControlClick();
        //播放当前视频之前进行外部检查
        boolean shouldPlayVideo();
    }

    public MailVideoPreviewControl(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void cancelDismissTopBottomTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }

    private void init() {
        setOnClickListener(this);
    }

    /**
     * 设置总时长
     */
    private void setTimeDuration(long duration){
        // Writes the formatted duration, preferring timeDurationDefault when one is set: with a
        // default of 15000 ms and a player duration of 14800 ms, 15000 is formatted. Skipped until
        // bindViews has supplied the label.
        if (durationView != null){
            long realDuration = duration;
            if (timeDurationDefault != NO_POSITION){
                realDuration = timeDurationDefault;
            }
            String duartion = NiceUtil.formatTime(realDuration);
            durationView.setText(duartion);
        }
    }

    /**
     * 设置当前播放视频位置
     */
    private void setTimePosition(long position){
        if (positionView != null){
            String positionStr = NiceUtil.formatTime(position);
            positionView.setText(positionStr);
        }
    }

    /**
     * 设置显示和隐藏底部进度条操作VIEW
     */
    private void setTopBottomVisible(boolean visible) {
        // Showing the bar starts the auto-hide timer only while the player is neither paused nor
        // buffering while paused, so a paused video keeps its controls up; hiding cancels the
        // timer. bottomOperaView must already be bound.
        bottomOperaView.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBottomVisible = visible;
        if (visible) {
            if (mNiceVideoPlayer != null
                    && !mNiceVideoPlayer.isPaused()
                    && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    /**
     * 开始计时 隐藏底部进度条计时器
     */
    private void startDismissTopBottomTimer(){
        // Cancelling first makes every call count the full 3 s from now; onFinish hides the bar
        // and onTick does nothing.
        cancelDismissTopBottomTimer();
        if (dismissTimer == null) {
            dismissTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        dismissTimer.start();
    }

    /**
     * 重置控件默认时长
     */
    public void resetTimeDuration(){
        timeDurationDefault = NO_POSITION;
    }

    /**
     * 判断是否当前正在播放中 或者 buffer中
     */
    public boolean isPlayingOrBuffering(){
        return mNiceVideoPlayer != null && (mNiceVideoPlayer.isPlaying()
                || mNiceVideoPlayer.isBufferingPlaying());
    }

    /**
     * set各控件属性
     */
    public void bindViews(SeekBar mSeek,
                          ImageView mRestartPause,
                          TextView mPosition,
                          TextView mDuration,
                          View mBottomOperaView,
                          ProgressBar mLoadingView){
        // Must run before playback: it wires the button and the seek bar to this control, hides
        // the spinner, and clears the default duration so the player's own duration is shown until
        // setTimeDurationDefault is called.
        seekBar = mSeek;
        restartPauseView = mRestartPause;
        positionView = mPosition;
        durationView = mDuration;
        bottomOperaView = mBottomOperaView;
        this.loadingView = mLoadingView;

        restartPauseView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        //初始化显示控件
        setLoadingVisible(false);
        resetTimeDuration();
    }

    /**
     * 设置是否显示等待中
     */
    public void setLoadingVisible(boolean isShow){
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击启动 停止
     */
    public void clickRestartPause(){
        // Goes through the button's click listener, so it takes the same path as a tap, including
        // the shouldPlayVideo check.
        restartPauseView.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // A tap on the control toggles the bar only once the player is playing, paused or
            // buffering; the listener hears every tap either way.
            if (mNiceVideoPlayer.isPlaying()
                    || mNiceVideoPlayer.isPaused()
                    || mNiceVideoPlayer.isBufferingPlaying()
                    || mNiceVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
            if (onPlayOperaListener != null){
                onPlayOperaListener.onControlClick();
            }
        } else if (v == restartPauseView) {//播放 暂停等操作
            // With the check on but no listener set, the press goes ahead.
            if (openNoVideoFilePathCheck) {
                //需要进行没有视频文件检查
                if (onPlayOperaListener != null) {
                    boolean canPlay = onPlayOperaListener.shouldPlayVideo();
                    if (!canPlay) {
                        return;
                    }
                }
            }
            // Playing or buffering pauses. Paused, buffering-paused or completed restarts, and an
            // error also restarts. Any other state, such as before the first play, calls start.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {//播放中
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isCompleted()) {//播放停止
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isError()){
                Log.i(TAG, "---------------mNiceVideoPlayer--------------error");
                mNiceVideoPlayer.restart();
            } else  {
                Log.i(TAG, "---------------mNiceVideoPlayer--------------start");
                mNiceVideoPlayer.start();
            }
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // The codes follow the player's states as labelled here. Buffering states are reported
            // to the listener as started and paused.
            case NiceVideoPlayer.STATE_ERROR: // error
                setLoadingVisible(false);
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                if (onPlayOperaListener != null){
                    onPlayOperaListener.onPlayError();
                }
                break;
            case NiceVideoPlayer.STATE_PREPARING: // preparing
                setLoadingVisible(true);

                if (onPlayOperaListener != null){
                    onPlayOperaListener.onPreparing();
                }
                break;
            case NiceVideoPlayer.STATE_PREPARED: // prepared
                // The progress timer starts once the player is prepared and is cancelled on error
                // and in reset.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING: // playing
                setLoadingVisible(false);
                //set ui
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                startDismissTopBottomTimer();
                if (onPlayOperaListener != null){
                    onPlayOperaListener.onPlayStarted();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED: // paused
                setLoadingVisible(false);
                //set ui
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                cancelDismissTopBottomTimer();
                if (onPlayOperaListener != null){
                    onPlayOperaListener.onPlayPaused();
                }
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING: // buffering while playing
                setLoadingVisible(false);
                //set ui
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                startDismissTopBottomTimer();
                if (onPlayOperaListener != null){
                    onPlayOperaListener.onPlayStarted();
                }
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED: // buffering while paused
                setLoadingVisible(false);
                //set ui
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                cancelDismissTopBottomTimer();

                if (onPlayOperaListener != null){
                    onPlayOperaListener.onPlayPaused();
                }
                break;
            case NiceVideoPlayer.STATE_COMPLETED: // completed
                setLoadingVisible(false);
                // The bar is shown before reset, and reset cancels the auto-hide timer that
                // showing may have started, so the finished video keeps its controls up. reset
                // then sees isCompleted and sets the seek bar to 100 and the position label to the
                // full duration.
                setTopBottomVisible(true);
                reset();

                if (onPlayOperaListener != null){
                    onPlayOperaListener.onPlayCompleted();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {

    }

    @Override
    protected void reset() {
        // Returns the controls to idle: timers stopped, spinner hidden, play icon shown. A
        // completed player leaves progress at 100, any other player leaves it at 0, and with a
        // player both labels show its duration; with no player both show 0.
        topBottomVisible = false;
        setLoadingVisible(false);
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();

        //重置进度
        int position = 0;
        if (mNiceVideoPlayer != null && mNiceVideoPlayer.isCompleted()) {
            position = 100;
        }
        seekBar.setProgress(position);
        seekBar.setSecondaryProgress(position);

        //播放时长更新
        if (mNiceVideoPlayer != null){
            long duration = mNiceVideoPlayer.getDuration();
            //设置时长
            setTimePosition(duration);
            setTimeDuration(duration);
        } else {
            //置0
            setTimePosition(0);
            setTimeDuration(0);
        }

        //底部icon为播放按钮
        restartPauseView.setImageResource(R.drawable.ic_livechat_video_play_white_small);
    }

    @Override
    protected void updateProgress() {
        // Keeps the seek bar on a 0-100 scale, with the buffer percentage as secondary progress.
        // For example, 30000 ms into a 120000 ms video gives 100 * 30000 / 120000 = 25.
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        seekBar.setSecondaryProgress(bufferPercentage);
        int progress = (int) (100f * position / duration);
        seekBar.setProgress(progress);

        //设置时长
        setTimePosition(position);
        setTimeDuration(duration);
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // Shows a pending position without seeking: progress 25 of a 120000 ms video puts 30000 ms
        // in the position label.
        seekBar.setProgress(newPositionProgress);
        setTimePosition((long) (duration * newPositionProgress / 100f));

    }

    /**
     * These overrides, along with the seek bar's change and touch-start callbacks, are left empty;
     * only releasing the seek bar acts.
     */
    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release a paused player is restarted first and then seeks to the same percent of its
        // duration: progress 40 of 90000 ms seeks to 36000 ms. The auto-hide timer then restarts,
        // so the bar stays up for another 3 s.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        long duration = mNiceVideoPlayer.getDuration();
        long newPosition = (long) (duration * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(newPosition);
        startDismissTopBottomTimer();
    }

    public void setOnPlayOperaListener(PlayOperaListener mOnPlayOperaListener){
        onPlayOperaListener = mOnPlayOperaListener;
    }

    public void setOpenNoVideoFilePathCheck(boolean openNoVideoFilePathCheck){
        this.openNoVideoFilePathCheck = openNoVideoFilePathCheck;
    }

    /**
     * 设置视频时长
     */
    public void setTimeDurationDefault(int timeDurationDefault){
        // The value is converted by TimeUtils.toMillis and replaces the player's duration in the
        // duration label until resetTimeDuration or bindViews clears it.
        this.timeDurationDefault = TimeUtils.toMillis(timeDurationDefault);
    }

}
