/*
 * Wraps a NiceVideoPlayer and a PremiumVideoPlayControl in one inflated layout and offers a small
 * API for a premium-video screen. initView creates the controller, binds it to the layout's seek
 * bar, button, labels, spinner and bottom bar, and attaches it to the player, so playback state
 * drives those widgets with no further wiring in this class. Host calls set the source, the
 * default duration and the listeners, switch between a free-preview look and a full look, and
 * pause, resume or release the player. The full-screen and normal-screen icons only report clicks
 * to a ScreenChangeListener; the mode change itself is left to the host.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PVDetailHeadView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.Map;

/**
 * 视频播放器封装
 *
 * 实现预览/完播视频播放相关逻辑集成
 */
public class PremiumVideoView extends FrameLayout implements View.OnClickListener{

    private PremiumVideoPlayControl playControl;
    private NiceVideoPlayer videoPlayer;
    private ImageView playImageView;
    private ProgressBar loadingView;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;
    private TextView freeVideoTipText;
    private View bottomOperaView;   // 底部全部操作按钮
    private ImageView fullScreenImage;  //控制全屏视频
    private ImageView normalScreenImage; //控制小屏视频

    private ScreenChangeListener screenChangeListener;  //屏幕模式切换监听

    /**
     * Stays 0 until setTimeDurationDefault; showPreparingState reads it for the secondary part of
     * the seek bar.
     */
    private int timeDuration;       //默认播放总时长

    public interface ScreenChangeListener {
        /**
         * 设置播放全屏回调
         */
        void onFullScreenClick();
        /**
         * 设置播放默认包边小屏
         */
        void onNormalScreenClick();
    }

    public PremiumVideoView(@NonNull Context context) {
        this(context, null);
    }

    public PremiumVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflated without attaching, so the views can be looked up and wired first; addView at
        // the end attaches the whole tree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_premium_video_view, this, false);

        //初始化播放控制控件
        bottomOperaView = view.findViewById(R.id.ll_player_opera);
        playImageView = view.findViewById(R.id.iv_play);
        seekBar = view.findViewById(R.id.sb_bar);
        positionText = view.findViewById(R.id.tv_position);
        durationText = view.findViewById(R.id.tv_duration);
        loadingView = view.findViewById(R.id.pb_loading);
        freeVideoTipText = view.findViewById(R.id.tv_free_video_preview_tip);

        //初始化播放器
        videoPlayer = view.findViewById(R.id.player);
        playControl = new PremiumVideoPlayControl(context);
        // Bound before setController, so the controller's widgets exist before the player can
        // report any state.
        playControl.bindViews(seekBar, playImageView, positionText, durationText, loadingView, bottomOperaView);
        videoPlayer.setController(playControl);

        //初始化视屏模式切换控件
        fullScreenImage = view.findViewById(R.id.iv_set_full);
        normalScreenImage = view.findViewById(R.id.iv_set_normal);
        fullScreenImage.setOnClickListener(this);
        normalScreenImage.setOnClickListener(this);

        addView(view);
    }

    /**
     * 显示免费预览提示，并按默认时长设定进度条缓冲进度
     */
    public void showPreparingState(){
        setFreeTipVisible(true);
        bottomOperaView.setVisibility(View.VISIBLE);
        // The secondary bar is computed by PVDetailHeadView.calcSecondaryProgress from the stored
        // default duration, while showPreviewState sets it to the full 100.
        seekBar.setSecondaryProgress(PVDetailHeadView.calcSecondaryProgress(timeDuration));
        seekBar.setProgress(0);
    }

    /**
     * 隐藏免费预览提示，进度条缓冲进度设为全部
     */
    public void showPreviewState(){
        setFreeTipVisible(false);
        bottomOperaView.setVisibility(View.VISIBLE);
        seekBar.setSecondaryProgress(100);
        seekBar.setProgress(0);
    }

    /**
     * 是否为播放中状态
     * @return
     */
    public boolean isPlaying(){
        return (null != videoPlayer
                && (videoPlayer.isPlaying()
                    || videoPlayer.isBufferingPlaying()));
    }

    /**
     * 是否为准备中或准备完成状态
     * @return
     */
    public boolean isPreparing(){
        return (null != videoPlayer
                && (videoPlayer.isPreparing()
                    || videoPlayer.isPrepared()));
    }

    /**
     * 界面销毁播放器释放跟随界面销毁时调用
     */
    public void destroy(){
        // Unlike releasePlayer, this also drops the reference, so the null-guarded methods here do
        // nothing afterwards; the controller and its widgets are kept.
        if(null != videoPlayer) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * 停止当前播放状态调用
     */
    public void releasePlayer(){
        if(null != videoPlayer){
            // The reference is kept, so later calls here still reach this player.
            videoPlayer.release();
        }
    }

    /**
     * 恢复播放所用
     */
    public void resumeIfPaused(){
        if(null != videoPlayer
                && (videoPlayer.isPaused()
                    || videoPlayer.isBufferingPaused())){
            // Only paused or buffering-paused playback is resumed; other states are left alone.
            videoPlayer.restart();
        }
    }

    /**
     * 设定播放器视频资源地址
     * @param url 在线播放地址
     * @param headers 头部header信息
     */
    public void setUpWithHeaders(String url, Map<String, String> headers){
        if (null != videoPlayer) {
            // Does nothing after destroy has cleared the player.
            videoPlayer.setUp(url, headers);
        }
    }

    /**
     * 显示/隐藏免费预览提示
     */
    public void setFreeTipVisible(boolean isShow){
        this.freeVideoTipText.setVisibility(isShow? View.VISIBLE: View.GONE);
    }

    /**
     * 设定视频全屏切换控制状态
     * @param isShow
     */
    public void setFullScreenVisible(boolean isShow){
        this.fullScreenImage.setVisibility(isShow? View.VISIBLE: View.GONE);
    }

    /**
     * 设定视频小窗切换控制状态
     * @param isShow
     */
    public void setNormalScreenVisible(boolean isShow){
        this.normalScreenImage.setVisibility(isShow? View.VISIBLE: View.GONE);
    }

    /**
     * 触发播放控制显示开始/暂停按钮触屏事件
     */
    public void performRestartClick(){
        playControl.performRestartPauseClick();
    }

    /**
     * 当前处于播放状态时执行暂停逻辑
     */
    public void pauseIfPlaying(){
        if(isPlaying()){
            // isPlaying already checks for null, so after destroy this is skipped.
            videoPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; with no ScreenChangeListener set they are ignored.
        int i = v.getId();
        if (i == R.id.iv_set_full) {
            if (null != screenChangeListener) {
                screenChangeListener.onFullScreenClick();
            }

        } else if (i == R.id.iv_set_normal) {
            if (null != screenChangeListener) {
                screenChangeListener.onNormalScreenClick();
            }

        }
    }

    /**
     * 设置播放大小屏监听回调
     * @param screenChangeListener
     */
    public void setOnClickScreenChangeListener(ScreenChangeListener screenChangeListener) {
        this.screenChangeListener = screenChangeListener;
    }

    /**
     * 设定默认播放总时长
     * @param duration
     */
    public void setTimeDurationDefault(final int duration){
        this.timeDuration = duration;
        // The same int goes to the controller, which converts it with TimeUtils.toMillis for its
        // own duration math, and is shown in the duration label at once, before any progress
        // update.
        this.playControl.setTimeDurationDefault(duration);
        durationText.setText(NiceUtil.formatTime(com.quatelin.livemodule.liveshow.schedule.util.TimeUtils.toMillis(timeDuration)));
    }

    /**
     * 设定播放资源地址
     * @param url 在线地址
     */
    public void setUp(String url){
        setUpWithHeaders(url, null);
    }

    /**
     * 设定预览/完播播发状态变化监听
     * @param onPlayOperaListener
     */
    public void setVideoOnPlayOperaListener(PremiumVideoPlayControl.PlayOperaListener onPlayOperaListener){
        // Forwarded to the controller, which raises these events from its player state handling.
        this.playControl.setOnPlayOperaListener(onPlayOperaListener);
    }
}
