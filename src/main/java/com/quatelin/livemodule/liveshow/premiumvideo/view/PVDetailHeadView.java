/*
 * Drives the header of the premium video detail screen, switching between preview cover,
 * preparing, unlocked playback, play-button and play-ended layouts. Every show* state method first
 * calls hideAllViews and then reveals only its own views. Taps land in onClick, which picks a
 * state, restarts the embedded PremiumVideoView and reports to the host through
 * PlayerOperaListener, whose isUnlocked() decides between preview and full playback. Player events
 * return through playOperaListener, which updates the layout on completion and forwards each event
 * to the host's PlayOperaListener. Both host listeners are dereferenced without null checks, so
 * they must be set before any tap or playback event.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.util.PremiumVideoHelper;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoView;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.ImageUtil;
import com.xiao.nicevideoplayer.NiceUtil;

public class PVDetailHeadView extends FrameLayout implements View.OnClickListener {

    public static final int PREVIEW_DURATION = 5;//预览时间时长

    private Context context;
    //是否已收藏
    private boolean isFav;
    //视频播放控制器
    private PremiumVideoView videoView;
    //视频图片
    private SimpleDraweeView videoPicImageView;
    //收藏按钮
    private ImageView favImageView;
    //播放按钮
    private ImageView playImageView;
    //未开始播放时的点击预览按钮
    private View clickToPreviewView;
    //未开始播放时的预览已经结束提示
    private TextView previewEndedTipView;
    //播放时的Seek控制布局（包含预览时的seek监听）
    private View playerLockView;
    //播放时的seek进度条
    private SeekBar lockSeekBar;
    //当前播放的位置
    private TextView lockPositionText;
    //视频时长
    private TextView lockDurationText;
    //解锁播放结束后展示的布局，包含upnext和replay
    private View unlockPlayEndedView;
    //upnext下一个视频信息
    private SimpleDraweeView unlockEndedImageView;
    private TextView unlockEndedTitleText;
    private TextView unlockEndedDescText;
    private PremiumVideoTimeTextView unlockEndedTimeText;
    private TextView unlockEndedReplayText;
    private TextView unlockEndedUpNextText;
    private ImageView upNextImageView;//放大模式下的返回按钮

    /**
     * Up-next item last given to setUnLockAnchorInfoData and handed back unchanged to
     * onUpNextClicked; it stays null until that setter receives non-null data.
     */
    private LSPremiumVideoInfoItem videoInfo;
    private ImageView playLockImageView;
    private ImageView backToNormalImageView;
    private TextView fullViewTitleText;
    private View titleLayoutView;
    private ImageView setFullLockImageView;
    private ImageView setNormalLockImageView;

    /**
     * Host callbacks for taps and for the isUnlocked() check, set by setOnViewOperaListener.
     */
    private PlayerOperaListener viewOperaListener;
    /**
     * Receives the player events relayed by playOperaListener, set by setVideoPlayOperaListener.
     */
    private PremiumVideoPlayControl.PlayOperaListener playControlListener;

    /**
     * Video length in the same unit as PREVIEW_DURATION, stored by setTimeDurationDefault.
     * showPreviewState divides by it, so it must be set first: the zero default makes the float
     * ratio infinite, which casts to Integer.MAX_VALUE.
     */
    private int timeDuration;

    public PVDetailHeadView(@NonNull Context context) {
        this(context, null);
    }

    public PVDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public PVDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 展示预览状态
     */
    public void showPreviewState() {
        //展示预览布局
        hideAllViews();
        videoPicImageView.setVisibility(VISIBLE);
        titleLayoutView.setVisibility(VISIBLE);
        clickToPreviewView.setVisibility(VISIBLE);
        playerLockView.setVisibility(VISIBLE);
        //seekProgress
        lockSeekBar.setSecondaryProgress(calcSecondaryProgress(timeDuration));
        lockPositionText.setText(NiceUtil.formatTime(0));
    }

    /**
     * 展示播放结束后的预览结束提示状态
     */
    public void showPreviewEndedState() {
        //展示预览布局
        showPreviewState();
        previewEndedTipView.setVisibility(VISIBLE);
        //seekProgress
        lockPositionText.setText(NiceUtil.formatTime(TimeUtils.toMillis(PREVIEW_DURATION)));
    }

    /**
     * 展示准备播放时状态
     */
    public void showPlayingVideo() {
        //展示视频播放布局
        hideAllViews();

        videoView.setVisibility(VISIBLE);
        videoView.showPreparingState();
        titleLayoutView.setVisibility(VISIBLE);
    }

    public SimpleDraweeView getVideoPicImageView() {
        return videoPicImageView;
    }

    public PremiumVideoView getVideoView() {
        return videoView;
    }

    /**
     * Goes through onClick, so the fast-double-click guard and the isUnlocked branch apply exactly
     * as for a real tap.
     */
    public void clickPlayLock() {
        playLockImageView.performClick();
    }

    /**
     * 展示播放按钮
     */
    public void showPlayButton() {
        //展示预览布局
        hideAllViews();

        videoPicImageView.setVisibility(VISIBLE);
        titleLayoutView.setVisibility(VISIBLE);
        playImageView.setVisibility(VISIBLE);
        playerLockView.setVisibility(VISIBLE);
        // Full secondary progress shows the whole bar as playable, unlike the preview share set in
        // showPreviewState.
        lockSeekBar.setSecondaryProgress(100);
        lockPositionText.setText(NiceUtil.formatTime(0));
    }

    public void showPlayEndedState() {
        // Only the cover and the replay / up-next panel remain; the title bar stays hidden in this
        // state.
        hideAllViews();
        videoPicImageView.setVisibility(VISIBLE);
        unlockPlayEndedView.setVisibility(VISIBLE);
    }

    public void showUnlockedPlaying() {
        //展示视频播放布局
        hideAllViews();
        videoView.setVisibility(VISIBLE);
        videoView.showPreviewState();
        titleLayoutView.setVisibility(VISIBLE);
    }

    //返回播放结束布局是否显示
    public boolean isPlayEndedShowing() {
        return unlockPlayEndedView.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated taps on the same id within ButtonUtils' interval are dropped before any branch
        // runs.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }
        if (id == R.id.iv_video_fav) {
            // Only the requested status is reported; isFav itself changes only when the host calls
            // setVideoFavStatus, so two taps before that both request the same value.
            boolean newStatus = !isFav;
            viewOperaListener.onFavClicked(newStatus);
        } else if (id == R.id.iv_video_play) {
            //开始播放视频
            showUnlockedPlaying();
            videoView.performRestartClick();
        } else if (id == R.id.btn_click_to_preview) {
            // Preview button on the cover shows the preparing layout and restarts playback without
            // consulting isUnlocked.
            showPlayingVideo();
            videoView.performRestartClick();
        } else if (id == R.id.iv_play_lock) {
            //根据解锁状态处理点击布局时状态切换
            if (viewOperaListener.isUnlocked()) {
                // Unlocked videos get the unlocked layout and the others the preview layout; both
                // then restart playback.
                showUnlockedPlaying();
            } else {
                showPlayingVideo();
            }
            videoView.performRestartClick();
        } else if (id == R.id.tv_video_unlock_play_ended_up_next ||
                id == R.id.iv_video_unlock_play_ended_image) {
            viewOperaListener.onUpNextClicked(videoInfo);
        } else if (id == R.id.tv_video_unlock_play_ended_replay) {
            showUnlockedPlaying();
            videoView.performRestartClick();
            // Host is told only after the layout switch and restart have been issued.
            viewOperaListener.onReplayClicked();
        } else if (id == R.id.iv_back_to_normal || id == R.id.iv_set_normal_lock || id == R.id.iv_back_up_next) {
            viewOperaListener.onBackToNormalClicked();
        } else if (id == R.id.iv_set_full_lock) {
            viewOperaListener.onFullScreenClicked();
        }
    }

    public void loadVideoPic(String url) {
        FrescoLoadUtil.loadUrlCenterCrop(context, videoPicImageView, url, DisplayUtil.getScreenWidth(context), R.color.transparent_0, false);
    }

    public void setBackToNormalVisible(boolean isShow) {
        backToNormalImageView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setFullTitleVisible(boolean isShow) {
        //textview 放大模式下占位使用
        fullViewTitleText.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * Keeps the player's own full-screen control and the lock layout's full-screen button in step;
     * setNormalLockVisible does the same for the normal-screen pair.
     */
    public void setFullLockVisible(boolean isShow) {
        videoView.setFullScreenVisible(isShow);
        setFullLockImageView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setFullViewTitleText(String title) {
        fullViewTitleText.setText(title);
    }

    public void setOnViewOperaListener(PlayerOperaListener mOnViewOperaListener) {
        viewOperaListener = mOnViewOperaListener;
    }

    public void setTimeDurationDefault(int timeDuration) {
        this.timeDuration = timeDuration;

        // Duration is stored for later preview progress, pushed to the video view, and formatted
        // into the lock layout's duration label.
        videoView.setTimeDurationDefault(timeDuration);
        lockDurationText.setText(NiceUtil.formatTime(TimeUtils.toMillis(timeDuration)));
    }

    public void setUnLockAnchorInfoData(LSPremiumVideoInfoItem data) {
        // Null data leaves the previous up-next item and its texts in place.
        if (data == null)
            return;
        videoInfo = data;
        unlockEndedTitleText.setText(data.title);
        unlockEndedDescText.setText(data.description);
        unlockEndedTimeText.setVideoTimeText(data.duration);
        PremiumVideoHelper.loadCover(context, unlockEndedImageView, data.coverUrlPng);
    }

    public void setVideoFavStatus(boolean isFav) {
        this.isFav = isFav;
        PremiumVideoHelper.setFavIcon(favImageView, isFav);
    }


    public void setVideoPlayOperaListener(PremiumVideoPlayControl.PlayOperaListener mVideoPlayOperaListener) {
        playControlListener = mVideoPlayOperaListener;
    }

    public void setVideoUnLockPlayEndedViewSize(boolean isBigSize) {
        // Back image on the up-next panel appears only in big mode.
        upNextImageView.setVisibility(isBigSize ? VISIBLE : GONE);
        // Big mode uses 20 for the title and 18 for the other texts; normal mode uses 14 and 12.
        float titleSize = isBigSize ? 20 : 14;
        float descSize = titleSize - 2;
        unlockEndedTitleText.setTextSize(titleSize);
        unlockEndedDescText.setTextSize(descSize);
        unlockEndedReplayText.setTextSize(descSize);
        unlockEndedUpNextText.setTextSize(descSize);
        unlockEndedTimeText.setVideoTimeTextSize(descSize);

        int imageWidthResId;
        imageWidthResId = isBigSize ? R.dimen.premium_video_detail_up_next_image_w_big : R.dimen.premium_video_detail_up_next_image_w_normal;
        int imageWidth = getResources().getDimensionPixelSize(imageWidthResId);
        int imageHeightResId = isBigSize ? R.dimen.premium_video_detail_up_next_image_h_big
                : R.dimen.premium_video_detail_up_next_image_h_normal;
        int imageHeight = getResources().getDimensionPixelSize(imageHeightResId);
        // Cast requires the up-next image's parent in the inflated layout to be a
        // ConstraintLayout; the resolved dimensions replace its width and height.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) unlockEndedImageView.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        unlockEndedImageView.setLayoutParams(lp);
    }

    public void setNormalLockVisible(boolean isShow) {
        videoView.setNormalScreenVisible(isShow);
        setNormalLockImageView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void clickPlayButton() {
        playImageView.performClick();
    }

    private void hideAllViews() {
        // Resets every state-specific view, including the video view's free tip; favorite, lock
        // and back-to-normal buttons keep their visibility, which only their own setters change.
        videoView.setFreeTipVisible(false);
        videoView.setVisibility(GONE);
        videoPicImageView.setVisibility(GONE);
        titleLayoutView.setVisibility(View.GONE);
        playImageView.setVisibility(GONE);
        clickToPreviewView.setVisibility(GONE);
        previewEndedTipView.setVisibility(GONE);
        playerLockView.setVisibility(GONE);
        unlockPlayEndedView.setVisibility(GONE);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_premium_video_detail_head_view, this, false);
        videoView = view.findViewById(R.id.video_view);
        // The listener fields are instance initializers, which run before this constructor body,
        // so they are already non-null when registered here.
        videoView.setVideoOnPlayOperaListener(playOperaListener);
        videoView.setOnClickScreenChangeListener(videoViewListener);
        //视频图片
        videoPicImageView = view.findViewById(R.id.iv_video_pic);
        //灰色滤镜
        ImageUtil.showImageColorFilter(true, videoPicImageView, Color.DKGRAY);

        //预览布局
        playerLockView = view.findViewById(R.id.ll_player_opera_lock);
        playLockImageView = view.findViewById(R.id.iv_play_lock);
        lockSeekBar = view.findViewById(R.id.sb_bar_lock);
        lockPositionText = view.findViewById(R.id.tv_position_lock);
        lockDurationText = view.findViewById(R.id.tv_duration_lock);

        // Lock seek bar only displays progress: disabling it blocks dragging, primary progress
        // stays 0, and the secondary progress shows the playable share.
        lockSeekBar.setEnabled(false);
        lockSeekBar.setProgress(0);

        //播放结束布局
        unlockPlayEndedView = view.findViewById(R.id.ll_video_unlock_play_ended);
        unlockEndedImageView = view.findViewById(R.id.iv_video_unlock_play_ended_image);
        unlockEndedTimeText = view.findViewById(R.id.tv_video_unlock_play_ended_time);
        unlockEndedTitleText = view.findViewById(R.id.tv_video_unlock_play_ended_title);
        unlockEndedDescText = view.findViewById(R.id.tv_video_unlock_play_ended_desc);
        unlockEndedReplayText = view.findViewById(R.id.tv_video_unlock_play_ended_replay);
        unlockEndedUpNextText = view.findViewById(R.id.tv_video_unlock_play_ended_up_next);
        upNextImageView = view.findViewById(R.id.iv_back_up_next);
        unlockEndedTimeText.clearBackground();

        upNextImageView.setOnClickListener(this);
        //收藏
        favImageView = view.findViewById(R.id.iv_video_fav);
        favImageView.setOnClickListener(this);
        //播放按钮
        playImageView = view.findViewById(R.id.iv_video_play);
        playImageView.setOnClickListener(this);

        //未开始播放时的点击预览布局
        clickToPreviewView = view.findViewById(R.id.ll_click_to_preview);
        previewEndedTipView = view.findViewById(R.id.tv_video_preview_is_ended_tip);
        ButtonRaised clickPreviewBtn = view.findViewById(R.id.btn_click_to_preview);
        //点击事件
        clickPreviewBtn.setOnClickListener(this);
        unlockEndedReplayText.setOnClickListener(this);
        unlockEndedUpNextText.setOnClickListener(this);
        unlockEndedImageView.setOnClickListener(this);
        playLockImageView.setOnClickListener(this);

        titleLayoutView = view.findViewById(R.id.ll_title);
        fullViewTitleText = view.findViewById(R.id.tv_video_title);
        backToNormalImageView = view.findViewById(R.id.iv_back_to_normal);
        backToNormalImageView.setOnClickListener(this);

        setFullLockImageView = view.findViewById(R.id.iv_set_full_lock);
        setNormalLockImageView = view.findViewById(R.id.iv_set_normal_lock);
        setFullLockImageView.setOnClickListener(this);
        setNormalLockImageView.setOnClickListener(this);

        addView(view);
    }

    /**
     * 预览时长（5秒）占视频总时长的百分比
     * @param duration
     * @return
     */
    public static int calcSecondaryProgress(int duration) {
        // Percentage of the bar covered by the 5-unit preview, 5 / duration * 100 written as 500 /
        // duration; e.g. 20 gives 25, and the int cast truncates, so 300 gives 1. A zero duration
        // makes the float division infinite, which casts to Integer.MAX_VALUE.
        return (int) (50 * 10f / duration);
    }

    /**
     * Routes the player's own full and normal screen buttons to the same host callbacks as this
     * view's lock-layout buttons.
     */
    PremiumVideoView.ScreenChangeListener videoViewListener = new PremiumVideoView.ScreenChangeListener() {
        @Override
        public void onFullScreenClick() {
            viewOperaListener.onFullScreenClicked();
        }

        @Override
        public void onNormalScreenClick() {
            viewOperaListener.onBackToNormalClicked();
        }
    };

    /**
     * Bridge between the video view and the host's PlayOperaListener; apart from onComplete and
     * onTopBottomVisibilityChanged, each callback is forwarded unchanged.
     */
    PremiumVideoPlayControl.PlayOperaListener playOperaListener = new PremiumVideoPlayControl.PlayOperaListener() {
        @Override
        public void onPlay() {
            playControlListener.onPlay();
        }

        @Override
        public void onComplete() {
            // At the end of playback an unlocked video shows the replay / up-next panel and a
            // locked one the preview-ended cover; the player is released before the host is
            // notified.
            if (viewOperaListener.isUnlocked()) {
                showPlayEndedState();
            } else {
                showPreviewEndedState();
            }
            videoView.releasePlayer();
            playControlListener.onComplete();
        }

        @Override
        public void onPause() {
            playControlListener.onPause();
        }

        @Override
        public void onError() {
            playControlListener.onError();
        }

        @Override
        public void onPreparing() {
            playControlListener.onPreparing();
        }

        @Override
        public void onClickVideo() {
            playControlListener.onClickVideo();
        }

        @Override
        public void onTopBottomVisibilityChanged(boolean isShow) {
            playControlListener.onTopBottomVisibilityChanged(isShow);
            // Title bar follows the player's top and bottom controls, so they appear and hide
            // together.
            titleLayoutView.setVisibility(isShow ? VISIBLE : GONE);
        }
    };


    /**
     * Implemented by the host screen; isUnlocked() is consulted on lock-layout taps and on
     * completion to choose between preview and full playback states.
     */
    public interface PlayerOperaListener {
        void onFullScreenClicked();

        boolean isUnlocked();

        void onReplayClicked();

        void onBackToNormalClicked();

        void onFavClicked(boolean isFav);

        void onUpNextClicked(LSPremiumVideoInfoItem videoInfo);
    }
}
