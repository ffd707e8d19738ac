/*
 * Drives a NiceVideoPlayer's on-screen controls for a preview or full video: a play/pause button,
 * a loading spinner, position and duration labels, a seek bar and a bottom control bar that hides
 * itself. The host supplies the widgets through bindViews, which must run before any player
 * callback, because the state handlers use them without null checks. The player reports its state
 * through onPlayStateChanged and its progress through updateProgress. These update the widgets,
 * start or cancel a three-second hide timer and pass events on to an optional PlayOperaListener.
 * Touches on the video area, the button and the seek bar go back to the player as pause, restart,
 * start or seekTo calls, and durations come from a caller-set default when one exists, otherwise
 * from the player.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.video;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.xiao.nicevideoplayer.INiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

/**
 * 预览/完播视频播放控制面板
 *
 * 仅控制restart按钮、position、duration、seekbar、top-bottom控件显示与隐藏
 */
public class PremiumVideoPlayControl extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = PremiumVideoPlayControl.class.getSimpleName();

    /**
     * Value this class treats as the error state in onPlayStateChanged.
     */
    private final static int STATE_ERROR = -1;         // 播放错误

    private ImageView restartPauseView;
    private ProgressBar loadingView;
    private TextView positionView;
    private TextView durationView;
    private SeekBar seekBar;
    private View bottomOperaView;   // 底部全部操作按钮

    private Context context;
    /**
     * Tracks whether the bottom bar is shown; tapping the video flips it, and reset clears the
     * flag without hiding the bar.
     */
    private boolean topBottomVisible; //设置顶部和底部是否显示
    /**
     * Created once in startDismissTopBottomTimer and reused for every later countdown.
     */
    private CountDownTimer dismissTimer; // topBottomVisible 设为true以后，开启这个timer，3秒以后隐藏topBottom

    /**
     * -1 means no default is set and the player's own duration is used; bindViews sets -1, so
     * before that call the field holds 0 and getDuration returns 0.
     */
    private long timeDurationDefault;   // 默认总时长（毫秒）

    // 视频播放控制监听接口
    public interface PlayOperaListener{
        /**
         * 准备中
         */
        void onPreparing();
        /**
         * 错误
         */
        void onError();
        /**
         * 播放中
         */
        void onPlay();
        /**
         * 暂停中
         */
        void onPause();
        /**
         * 播放完毕
         */
        void onComplete();
        /**
         * 点击视频区域响应事件监听
         */
        void onClickVideo();
        /**
         * 视频控制bar显示状态变更事件监听
         * @param visible
         */
        void onTopBottomVisibilityChanged(boolean visible);
    }

    /**
     * Optional; every callback site checks it for null, so leaving it unset just drops the events.
     */
    private PlayOperaListener onPlayOperaListener;

    public PremiumVideoPlayControl(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void log(String message){
        Log.i("info", message);
    }

    /**
     * 取消定时倒计时任务
     */
    private void cancelDismissTopBottomTimer(){
        // Does nothing when no timer has been created yet.
        if(null != dismissTimer){
            dismissTimer.cancel();
        }
    }

    /**
     * 获取预览/完播视频播放总时长
     * @return
     */
    private long getDuration(){
        // A set default wins over the player's value, so the seek math and labels use the default
        // length rather than the stream length; with no player and no default the result is 0.
        if(timeDurationDefault != -1){
            return timeDurationDefault;
        }else if(null != mNiceVideoPlayer){
            return mNiceVideoPlayer.getDuration();
        }

        return 0;
    }

    private void init() {
        // Registers the controller itself, so taps on the video area reach onClick with v == this.
        this.setOnClickListener(this);
    }

    /**
     * 设定当前播放总时长
     * @param duration 毫秒为单位
     */
    private void setTimeDuration(long duration){
        if(null != durationView){
            // Same rule as getDuration: the caller's value is replaced by the default whenever one
            // is set.
            if(timeDurationDefault != -1){
                duration = timeDurationDefault;
            }

            durationView.setText(NiceUtil.formatTime(duration));
        }
    }

    /**
     * 设定当前播放位置
     * @param duration 毫秒为单位
     */
    private void setTimePosition(long duration){
        if(null != positionView){
            // Zero and negative positions are shown as given; positive ones are moved to the next
            // whole second and capped at the total.
            if(duration > 0){
               // Integer division drops the milliseconds and +1 moves to the next second, e.g.
               // 2500 ms gives 2 + 1 = 3, which goes through TimeUtils.toMillis; an exact 3000 ms
               // gives 4, so the label can run up to one second ahead of the player.
               duration = com.quatelin.livemodule.liveshow.schedule.util.TimeUtils.toMillis((int)(duration / 1000 + 1));
                log("setTimePosition-----> time: " + duration);
                long durationTotal = getDuration();
                // Cap so the label never passes the total, e.g. with a 30000 ms total a rounded
                // 31000 ms is shown as 30000.
                duration = duration >= durationTotal? durationTotal: duration;
            }
            positionView.setText(NiceUtil.formatTime(duration));
        }
    }

    /**
     * 设定bottom操作栏显示状态
     * @param visible
     */
    private void setTopBottomVisible(boolean visible){
        // bottomOperaView must already be bound by bindViews.
        bottomOperaView.setVisibility(visible? View.VISIBLE: View.GONE);
        if(null != onPlayOperaListener){
            onPlayOperaListener.onTopBottomVisibilityChanged(visible);
        }

        topBottomVisible = visible;
        if (topBottomVisible) {
            // Auto-hide is armed only when the player is not paused, buffering-paused, preparing
            // or prepared; in those states the bar stays until tapped away.
            if (null != mNiceVideoPlayer
                    && !mNiceVideoPlayer.isPaused()
                    && !mNiceVideoPlayer.isBufferingPaused()
                    && !mNiceVideoPlayer.isPrepared()
                    && !mNiceVideoPlayer.isPreparing()){
                startDismissTopBottomTimer();
            }
        } else {
            // Hiding also stops a pending countdown so it cannot fire later.
            cancelDismissTopBottomTimer();
        }
    }

    /**
     * 开启定时倒计时任务进行关闭bottom操作栏显示控制
     */
    private void startDismissTopBottomTimer() {
        // Cancel first so a running countdown starts again from the full three seconds instead of
        // overlapping.
        cancelDismissTopBottomTimer();

        if(null == dismissTimer) {
            // 3000 ms total with an unused 1000 ms tick; onFinish hides the bar, and that call in
            // turn cancels this already finished timer.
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
     * 移除设定默认的视频总时长
     */
    public void resetTimeDurationDefault(){
        timeDurationDefault = -1;
    }

    /**
     * 当前控制是否为播放状态
     * @return true则为正在播放false为未播放
     */
    public boolean isPlaying(){
        // Buffering while in play mode also counts as playing.
        return (null != mNiceVideoPlayer
                && (mNiceVideoPlayer.isPlaying()
                    || mNiceVideoPlayer.isBufferingPlaying()));
    }

    /**
     * 当前绑定视频播放控制性界面控件
     * @param seekbar 进度条对象
     * @param actionView 开始/暂停播放控制按钮
     * @param position 当前播放位置显示
     * @param duration 视频播放总时
     * @param loadingView 视频播放状态loading显示
     * @param bottomOperaView 底部按钮区域布局
     */
    public void bindViews(
            SeekBar seekbar
            , ImageView actionView
            , TextView position
            , TextView duration
            , ProgressBar loadingView
            , View bottomOperaView){

        this.seekBar = seekbar;
        this.restartPauseView = actionView;
        this.positionView = position;
        this.durationView = duration;
        this.loadingView = loadingView;
        this.bottomOperaView = bottomOperaView;

        // The controller was already registered in init, so after binding both the video area and
        // the button route to onClick.
        this.restartPauseView.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);

        // Starts with the spinner hidden and no default duration, so a default must be set after
        // bindViews or it is cleared here.
        setLoadingVisible(false);
        resetTimeDurationDefault();
    }

    /**
     * 显示/隐藏loading图标
     * @param isShow
     */
    public void setLoadingVisible(boolean isShow){
        loadingView.setVisibility(isShow? View.VISIBLE: View.GONE);
    }

    /**
     * 触发播放控制开始/暂停按钮操作
     */
    public void performRestartPauseClick(){
        // Goes through the button's click listener, so the same state switch in onClick decides
        // between pause, restart and start.
        restartPauseView.performClick();
    }

    @Override
    public void onClick(View v) {
        // Tapping the video toggles the bar only in playing, paused or buffering states, but
        // onClickVideo is reported for every tap.
        if (v == this) {
            //点击视频区域：切换控制栏显示状态
            if (mNiceVideoPlayer.isPlaying()
                    || mNiceVideoPlayer.isPaused()
                    || mNiceVideoPlayer.isBufferingPlaying()
                    || mNiceVideoPlayer.isBufferingPaused()){
                setTopBottomVisible(!topBottomVisible);
            }

            if (null != onPlayOperaListener){
                onPlayOperaListener.onClickVideo();
            }
        } else if (v == restartPauseView) {
            // Pause while playing or buffering in play mode; restart when paused,
            // buffering-paused, completed or in error; plain start from any other state, such as
            // idle.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isCompleted()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isError()) {
                mNiceVideoPlayer.restart();
            } else{
                mNiceVideoPlayer.start();
            }
        }
    }

    /**
     * 监听回调：播放状态（Error/Preparing/Playing/Pause/AutoPlayStart/BufferringPlay/BufferingPause/Completed）
     * @param playState 状态
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        // The cases follow the player's state values. Only the error state uses the local
        // constant.
        switch (playState) {
            case NiceVideoPlayer.STATE_IDLE:     // 空闲
                break;
            case NiceVideoPlayer.STATE_PREPARING:     // 准备中
                setLoadingVisible(true);
                if(null != onPlayOperaListener){
                    onPlayOperaListener.onPreparing();
                }
                break;
            case NiceVideoPlayer.STATE_PREPARED:     // 准备完成
                // Progress polling begins once preparation finishes and is stopped only by the
                // error state or reset.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:     // 播放中
                setLoadingVisible(false);
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                // Entering playback shows the pause icon and arms the hide timer; the paused and
                // buffering-paused states below cancel it so the bar stays.
                startDismissTopBottomTimer();
                if(null != onPlayOperaListener){
                    onPlayOperaListener.onPlay();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:     // 暂停
                setLoadingVisible(false);
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                cancelDismissTopBottomTimer();
                if(null != onPlayOperaListener){
                    onPlayOperaListener.onPause();
                }
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:     // 缓冲中（播放）
                setLoadingVisible(true);
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_stop_white_small);
                startDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:     // 缓冲中（暂停）
                setLoadingVisible(false);
                restartPauseView.setImageResource(R.drawable.ic_livechat_video_play_white_small);
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_COMPLETED:     // 播放完毕
                setLoadingVisible(false);
                // Show the bar first, then reset: setTopBottomVisible arms the hide timer here,
                // and reset cancels it along with progress polling, so the bar stays visible with
                // the position at 0 and the play icon shown.
                setTopBottomVisible(true);
                reset();
                if(null != onPlayOperaListener){
                    onPlayOperaListener.onComplete();
                }
                break;
            case STATE_ERROR:
                setLoadingVisible(false);
                // On error, polling stops and the bar is hidden, which also cancels the hide
                // timer.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                if(null != onPlayOperaListener){
                    onPlayOperaListener.onError();
                }
                break;
        }
    }

    /**
     * 监听回调：播放亮度调节显示触发
     * @param percent
     */
    @Override
    protected void showChangeBrightness(int percent) {
        //不处理亮度调节显示
    }

    /**
     * 监听回调：播放进度调节显示触发
     * @param duration
     * @param newPositionProgress
     */
    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        //不处理进度调节显示
    }

    /**
     * 监听回调：播放声音大小调节显示触发
     * @param percent
     */
    @Override
    protected void showChangeVolume(int percent) {
        //不处理播放声音大小调节显示
    }

    /**
     * 监听回调：播放亮度调节显示触发
     */
    @Override
    protected void hideChangeBrightness() {
        //不处理播放亮度调节显示
    }

    /**
     * 监听回调：播放进度调节显示触发
     */
    @Override
    protected void hideChangePosition() {
        //不处理播放进度调节显示
    }

    /**
     * 监听回调：播放声音大小调节显示触发
     */
    @Override
    protected void hideChangeVolume() {
        //不处理播放声音大小调节显示
    }

    /**
     * 监听回调：普通包边小屏、平铺全屏、全覆盖全屏变化逻辑处理
     * @param playMode 当前播放模式
     */
    @Override
    protected void onPlayModeChanged(int playMode) {
        //不处理屏幕模式切换
    }

    /**
     * 监听回调：进度变化回调
     * @param seekBar
     * @param progress 百分比0-100
     * @param fromUser 用户操作
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * 监听回调：拖动Seekbar中进度圆点事件触发(初始状态)
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 监听回调：拖动Seekbar中进度圆点事件触发(释放状态)
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //拖动进度条时处于暂停/缓冲暂停状态则先恢复播放
        if (mNiceVideoPlayer.isBufferingPaused()
                || mNiceVideoPlayer.isPaused()) {
            // A paused or buffering-paused player is resumed before seeking, so a drag made while
            // paused ends with playback running.
            mNiceVideoPlayer.restart();
        }

        //播放进度百分比乘以总时长
        long newPosition = (long) (getDuration() * seekBar.getProgress() / 100f);
        // Progress is a 0 to 100 percentage of getDuration, e.g. 50 on a 60000 ms duration seeks
        // to 30000 ms; with a default set, seeking covers only the default length.
        log("-----onStopTrackingTouch------position:" + newPosition);
        //在设定进度位置
        mNiceVideoPlayer.seekTo(newPosition);
        // Showing the bar after the seek also restarts the hide timer when playback is running.
        setTopBottomVisible(true);
    }

    /**
     * 重置控制面板显示状态
     */
    @Override
    protected void reset() {
        log("-----reset------");
        // Only the flag is cleared; the bar's visibility is left as it is.
        topBottomVisible = false;
        setLoadingVisible(false);
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        // Passing 0 skips the rounding in setTimePosition, so the label shows zero time.
        setTimePosition(0);
        this.restartPauseView.setImageResource(R.drawable.ic_livechat_video_play_white_small);
    }

    /**
     * 设定播放状态变化监听管控监听器
     * @param listener
     */
    public void setOnPlayOperaListener(PlayOperaListener listener){
        this.onPlayOperaListener = listener;
    }

    /**
     * 设定默认播放总时长
     * @param duration
     */
    public void setTimeDurationDefault(final int duration){
        // The int goes through TimeUtils.toMillis before it is stored, so getDuration and
        // setTimeDuration get the converted value; resetTimeDurationDefault undoes it.
        this.timeDurationDefault = com.quatelin.livemodule.liveshow.schedule.util.TimeUtils.toMillis(duration);
    }

    /**
     * 更新播放进度
     */
    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = getDuration();
        // Percentage for the 0 to 100 seek bar, e.g. 15000 ms of 60000 ms gives 25; with a zero
        // duration the float division yields Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int progress = (int) (100f * position / duration);
        log("-----updateProgress------position: " + position + "----duration: " + duration + "----progress:" + progress);
        seekBar.setProgress(progress);
        // Labels are refreshed on each poll, and setTimeDuration again prefers the default.
        setTimePosition(position);
        setTimeDuration(duration);
    }
}
