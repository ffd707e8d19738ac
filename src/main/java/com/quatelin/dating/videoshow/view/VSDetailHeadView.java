/*
 * Composes the header of the video detail screen: a player plus overlay layers for the states a
 * video can be in. The states are a locked cover with a disabled seek bar, ready to play, preview
 * playback, full playback, the end of a preview, and the end of an unlocked video with replay and
 * next-video options. Each public show method first calls hideAllViews and then turns on only the
 * views of its own state, so states never stack. Player callbacks and clicks reach the host
 * through two listeners. ViewOperaListener also decides, through isUnlocked, whether a finished
 * video shows the replay/up-next layer or the preview-ended tip.
 */
package com.quatelin.dating.videoshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.util.VideoShowUtil;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.item.VSVideoListItem;
import com.xiao.nicevideoplayer.NiceUtil;

/**
 * VideoShow详情页场景头部VideoPlayer
 */
public class VSDetailHeadView extends FrameLayout implements View.OnClickListener{

    /**
     * Used only to fill the position text of the preview-ended state, so the locked seek row reads
     * as stopped at this many seconds.
     */
    public static final int MAX_PREVIEW_SECONDS = 5; //最大可预览秒数

    private Context mContext;

    private SimpleDraweeView videoPicImageView;
    private TextView previewEndedTip;
    private View previewLayout;
    private ImageView playImageView;
    private ImageView favImageView;


    private View titleLayout;
    private ImageView backToNormalImage;
    private TextView titleText;
    private ImageView setFullLockImage;
    private ImageView setNormalLockImage;

    private View playerOperaLockLayout;
    private ImageView playLockImageView;
    private SeekBar seekBarLock;
    private TextView positionLockText;
    private TextView durationLockText;

    private View unlockPlayEndedLayout;
    private SimpleDraweeView unlockPlayEndedImage;
    private PremiumVideoTimeTextView unlockPlayEndedTime;
    private TextView unlockPlayEndedTitle;
    private TextView unlockPlayEndedDesc;
    private TextView unlockPlayEndedReplay;
    private TextView unlockPlayEndedUpNext;

    private ImageView backUpNextImage;

    private PremiumVideoView videoView;

    private ViewOperaListener viewOperaListener;
    private PremiumVideoPlayControl.PlayOperaListener viewPlayOperaListener;

    /**
     * Last item passed to setUnLockAnchorInfoData; handed back unchanged through onUpNextClick
     * when the up-next text or image is tapped.
     */
    private VSVideoListItem videoItem;

    /**
     * Favorite state as last set by setVideoFavStatus; a tap on the favorite icon reports the
     * opposite value but does not change this field.
     */
    private boolean isFavorite;

    /**
     * Stored so showLockedPreview can compute the seek bar's secondary progress; zero until
     * setTimeDurationDefault is called.
     */
    private int timeDuration;// 视频默认时长

    /**
     * Host callbacks; all calls to it are made without a null check, so it must be set before the
     * player completes or any overlay is clicked.
     */
    public interface ViewOperaListener {
        void onFullScreenClick();
        void onBackToNormalClick();
        void onReplayClick();
        void onFavoriteClick(boolean isFavorite);
        void onUpNextClick(VSVideoListItem videoItem);
        boolean isUnlocked();
    }

    public VSDetailHeadView(@NonNull Context context) {
        this(context, null);
    }

    public VSDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Forwards the player's own full/normal screen buttons to the same host callbacks as the
     * lock-row icons, so both sets of buttons behave alike.
     */
    PremiumVideoView.ScreenChangeListener screenChangeListener = new PremiumVideoView.ScreenChangeListener() {
        @Override
        public void onFullScreenClick() {
            viewOperaListener.onFullScreenClick();
        }

        @Override
        public void onNormalScreenClick() {
            viewOperaListener.onBackToNormalClick();
        }
    };

    /**
     * Inflates without attaching, looks up and wires every child, then adds the root as this
     * layout's only child at the end.
     */
    private void initView(Context context){
        this.mContext = context;
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_premium_video_detail_head_view_qn, this, false);
        videoView = rootView.findViewById(R.id.video_view);

        // The player reports its events to playControlListener below, which updates this view and
        // then relays them to the host's PlayOperaListener.
        videoView.setVideoOnPlayOperaListener(playControlListener);
        videoView.setOnClickScreenChangeListener(screenChangeListener);

        videoPicImageView = rootView.findViewById(R.id.iv_video_pic);
        //视频封面蒙层颜色
        ImageUtil.setMaskVisibleWithColor(true, videoPicImageView, Color.DKGRAY);

        playerOperaLockLayout = rootView.findViewById(R.id.ll_player_opera_lock);
        playLockImageView = rootView.findViewById(R.id.iv_play_lock);
        seekBarLock = rootView.findViewById(R.id.sb_bar_lock);
        positionLockText = rootView.findViewById(R.id.tv_position_lock);
        durationLockText = rootView.findViewById(R.id.tv_duration_lock);

        // The locked seek bar is display-only: disabled so the user cannot drag it, starting at
        // zero progress.
        seekBarLock.setEnabled(false);
        seekBarLock.setProgress(0);


        unlockPlayEndedLayout = rootView.findViewById(R.id.ll_video_unlock_play_ended);
        unlockPlayEndedImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_video_unlock_play_ended_image);
        unlockPlayEndedTime = rootView.findViewById(R.id.tv_video_unlock_play_ended_time);
        unlockPlayEndedTitle = rootView.findViewById(R.id.tv_video_unlock_play_ended_title);
        unlockPlayEndedDesc = rootView.findViewById(R.id.tv_video_unlock_play_ended_desc);
        unlockPlayEndedReplay = rootView.findViewById(R.id.tv_video_unlock_play_ended_replay);
        unlockPlayEndedUpNext = rootView.findViewById(R.id.tv_video_unlock_play_ended_up_next);

        backUpNextImage = rootView.findViewById(R.id.iv_back_up_next);

        // unlockPlayEndedTime is a project time label; its background is cleared here before its
        // text and size are set later.
        unlockPlayEndedTime.clearBackground();


        backUpNextImage.setOnClickListener(this);

        favImageView = rootView.findViewById(R.id.iv_video_fav);
        favImageView.setOnClickListener(this);
        playImageView = rootView.findViewById(R.id.iv_video_play);
        playImageView.setOnClickListener(this);
        previewLayout = rootView.findViewById(R.id.ll_click_to_preview);
        previewEndedTip = rootView.findViewById(R.id.tv_video_preview_is_ended_tip);
        ButtonRaised btnPreview = rootView.findViewById(R.id.btn_click_to_preview);
        btnPreview.setOnClickListener(this);

        unlockPlayEndedReplay.setOnClickListener(this);
        unlockPlayEndedUpNext.setOnClickListener(this);
        unlockPlayEndedImage.setOnClickListener(this);
        playLockImageView.setOnClickListener(this);

        titleLayout = rootView.findViewById(R.id.ll_title);
        titleText = rootView.findViewById(R.id.tv_video_title);
        backToNormalImage = rootView.findViewById(R.id.iv_back_to_normal);
        backToNormalImage.setOnClickListener(this);
        setFullLockImage = rootView.findViewById(R.id.iv_set_full_lock);
        setNormalLockImage = rootView.findViewById(R.id.iv_set_normal_lock);
        setFullLockImage.setOnClickListener(this);
        setNormalLockImage.setOnClickListener(this);

        // Adding the root last means the view tree becomes part of this layout only after all
        // listeners are in place.
        addView(rootView);
    }

    public SimpleDraweeView getVideoPicImageView() {
        return videoPicImageView;
    }

    public PremiumVideoView getVideoView() {
        return videoView;
    }

    /**
     * Simulated taps run the same onClick path as a real tap, including the fast-double-click
     * check.
     */
    public void performPlayLockClick(){
        playLockImageView.performClick();
    }

    public void performPlayClick(){
        playImageView.performClick();
    }

    /**
     * Loads the cover centre-cropped, passing the screen width as the target size with a
     * transparent placeholder.
     */
    public void loadVideoPic(String videoPicUrl){
        FrescoLoadUtil.loadUrlCenterCrop(mContext,
                videoPicImageView, videoPicUrl, DisplayUtil.getScreenWidth(mContext), R.color.transparent_0, false);
    }

    public void setBackToNormalVisible(boolean visible){
        backToNormalImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleVisible(boolean visible){
        titleText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Keeps the player's full-screen control and the lock-row full-screen icon in sync;
     * setNormalLockVisible does the same for normal screen.
     */
    public void setFullLockVisible(boolean visible){

        videoView.setFullScreenVisible(visible);
        setFullLockImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNormalLockVisible(boolean visible){
        videoView.setNormalScreenVisible(visible);
        setNormalLockImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFullViewTitleText(String title){
        titleText.setText(title);
    }

    public void setOnViewOperaListener(ViewOperaListener viewOperaListener) {
        this.viewOperaListener = viewOperaListener;
    }

    /**
     * Pushes the default duration to the player and shows it, formatted, in the locked duration
     * label; showLockedPreview later reads the stored value.
     */
    public void setTimeDurationDefault(int timeDuration) {
        this.timeDuration = timeDuration;
        videoView.setTimeDurationDefault(timeDuration);
        durationLockText.setText(NiceUtil.formatTime(TimeUtils.toMillis(timeDuration)));
    }

    /**
     * set videoShow的视频列表Item 来设置视频播放结束(两个按钮上方)的数据
     * @param data 如果为null,return
     */
    public void setUnLockAnchorInfoData(VSVideoListItem data){
        // A null item leaves the ended layer and videoItem unchanged, so an earlier item stays in
        // effect.
        if (data == null) {
            return;
        }

        // Kept so the up-next click can pass this same item to onUpNextClick.
        this.videoItem = data;
        unlockPlayEndedTitle.setText(data.title);
        unlockPlayEndedDesc.setText(data.description);
        unlockPlayEndedTime.setVideoTimeText(data.time);

        VideoShowUtil.loadCoverImage(mContext, unlockPlayEndedImage, data.thumbURL);
    }

    /**
     * 设置此VideoShow收藏状态
     * @param isFavorite true 已收藏， false 未收藏
     */
    public void setVideoFavStatus(boolean isFavorite){
        this.isFavorite = isFavorite;
        VideoShowUtil.setFavoriteIcon(favImageView,  isFavorite);
    }

    public void setVideoPlayOperaListener(PremiumVideoPlayControl.PlayOperaListener videoPlayOperaListener) {
        this.viewPlayOperaListener = videoPlayOperaListener;
    }

    // 播放结束界面 大/正常 尺寸
    public void setVideoUnLockPlayEndedViewSize(boolean isBigSize){
        // The back icon on the ended layer appears only in the big layout.
        backUpNextImage.setVisibility(isBigSize ? VISIBLE : GONE);
        // Body text is always 2 smaller than the title: big gives 20 and 18, normal gives 14 and
        // 12.
        float titleSize = isBigSize ? 20f : 14f;
        float textSize = titleSize - 2f;
        unlockPlayEndedTitle.setTextSize(titleSize);
        unlockPlayEndedDesc.setTextSize(textSize);
        unlockPlayEndedReplay.setTextSize(textSize);
        unlockPlayEndedUpNext.setTextSize(textSize);
        unlockPlayEndedTime.setVideoTimeTextSize(textSize);

        // Image size comes from dimension resources chosen by the same flag, for width and height
        // separately.
        int imageWidth = getResources().getDimensionPixelSize(isBigSize
                ? R.dimen.premium_video_detail_up_next_image_w_big
                : R.dimen.premium_video_detail_up_next_image_w_normal_qn);
        int imageHeight = getResources().getDimensionPixelSize(isBigSize
                ? R.dimen.premium_video_detail_up_next_image_h_big
                : R.dimen.premium_video_detail_up_next_image_h_normal_qn);
        // The cast requires the image's parent to be a ConstraintLayout; with any other parent
        // this line throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) unlockPlayEndedImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        unlockPlayEndedImage.setLayoutParams(layoutParams);
    }

    /**
     * Half a second expressed against the duration: for a duration of 100 this gives 1000 / 2 /
     * 100 = 5. Float division by zero gives infinity, which the int cast turns into
     * Integer.MAX_VALUE.
     */
    public static int computeBufferProgress(int timeDurationDefault){
        return (int) (1000f / 2f / timeDurationDefault);
    }

    /**
     * Relays every player event to viewPlayOperaListener without a null check, so that listener
     * must be set before playback starts.
     */
    PremiumVideoPlayControl.PlayOperaListener playControlListener = new PremiumVideoPlayControl.PlayOperaListener() {

        @Override
        public void onPlay() {
            viewPlayOperaListener.onPlay();
        }

        @Override
        public void onComplete() {
            // Chooses the end screen: unlocked viewers get replay/up-next, others get the locked
            // cover with the preview-ended tip.
            if (viewOperaListener.isUnlocked()) {
                showUnlockPlayEnded();
            } else {
                showPreviewEndedTip();
            }
            // The player is released only after the end overlay is shown, and the host is told of
            // completion last, so it sees the final state.
            videoView.releasePlayer();
            viewPlayOperaListener.onComplete();
        }

        @Override
        public void onPause() {
            viewPlayOperaListener.onPause();
        }

        @Override
        public void onError() {
            viewPlayOperaListener.onError();
        }

        @Override
        public void onPreparing() {
            viewPlayOperaListener.onPreparing();
        }

        @Override
        public void onClickVideo() {
            viewPlayOperaListener.onClickVideo();
        }

        @Override
        public void onTopBottomVisibilityChanged(boolean isVisible) {
            viewPlayOperaListener.onTopBottomVisibilityChanged(isVisible);
            // The title bar follows the player's own top/bottom controls, shown and hidden
            // together.
            titleLayout.setVisibility(isVisible ? VISIBLE : GONE);
        }
    };

    // 已解锁，显示播放结束状态界面  replay/up next
    public void showUnlockPlayEnded(){

        // Shows the cover under the ended layer, because the player itself is hidden.
        hideAllViews();
        videoPicImageView.setVisibility(VISIBLE);
        unlockPlayEndedLayout.setVisibility(VISIBLE);
    }

    public void showPreviewVideo(){
        // Preview playback: the player goes to its preparing state, unlike playVideo, which uses
        // showPreviewState.
        hideAllViews();
        videoView.setVisibility(VISIBLE);
        videoView.showPreparingState();
        titleLayout.setVisibility(VISIBLE);
    }

    //展示预览结束
    public void showPreviewEndedTip(){
        //未解锁，显示锁定状态界面
        showLockedPreview();
        // Added on top of the locked cover; the position text then overwrites the zero set by
        // showLockedPreview with the maximum preview time.
        previewEndedTip.setVisibility(VISIBLE);
        // MAX_PREVIEW_SECONDS is converted to millis before formatting, as in
        // setTimeDurationDefault.
        positionLockText.setText(NiceUtil.formatTime(TimeUtils.toMillis(MAX_PREVIEW_SECONDS)));
    }

    //锁定显示 未播放状态:视频预览图，title，playLockImage
    public void showLockedPreview(){
        // Locked, not yet played: cover, title, preview button and the disabled seek row reset to
        // position zero.
        hideAllViews();
        videoPicImageView.setVisibility(VISIBLE);
        titleLayout.setVisibility(VISIBLE);
        previewLayout.setVisibility(VISIBLE);
        playerOperaLockLayout.setVisibility(VISIBLE);
        // The secondary progress marks a small buffered part, derived from timeDuration by
        // computeBufferProgress.
        seekBarLock.setSecondaryProgress(computeBufferProgress(timeDuration));
        positionLockText.setText(NiceUtil.formatTime(0));
    }

    //未解锁，可播放， 显示，视频预览图，title，playImage
    public void showPlayReady(){
        // Ready to play: like the locked cover, but with the play icon instead of the preview
        // button.
        hideAllViews();
        videoPicImageView.setVisibility(VISIBLE);
        titleLayout.setVisibility(VISIBLE);
        playImageView.setVisibility(VISIBLE);
        playerOperaLockLayout.setVisibility(VISIBLE);
        // The secondary progress is set to a fixed 100 here, instead of the value derived from the
        // duration.
        seekBarLock.setSecondaryProgress(100);
        positionLockText.setText(NiceUtil.formatTime(0));
    }

    // 已解锁， 已播放状态 title, video
    public void playVideo(){
        // Playing: only the player and title are shown; callers start playback afterwards with
        // performRestartClick.
        hideAllViews();
        videoView.setVisibility(VISIBLE);
        videoView.showPreviewState();
        titleLayout.setVisibility(VISIBLE);
    }

    /**
     * Common reset for every state method: hides the player, its free tip, cover, title, play and
     * preview controls, the locked seek row and the ended layer.
     */
    private void hideAllViews(){
        // video view
        videoView.setFreeTipVisible(false);
        videoView.setVisibility(GONE);
        videoPicImageView.setVisibility(GONE);
        titleLayout.setVisibility(GONE);

        // 解锁可看 播放前 界面
        playImageView.setVisibility(GONE);
        previewLayout.setVisibility(GONE);
        previewEndedTip.setVisibility(GONE);
        playerOperaLockLayout.setVisibility(GONE);

        // 解锁 播放结束 界面
        unlockPlayEndedLayout.setVisibility(GONE);

    }

    /**
     * True while the replay/up-next layer is visible, which only showUnlockPlayEnded turns on.
     */
    public boolean isUnlockPlayEndedShowing(){
        return (unlockPlayEndedLayout.getVisibility() == VISIBLE);
    }

    /**
     * One handler for all overlay clicks, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Clicks that ButtonUtils reports as a fast repeat for the same id are dropped before any
        // handling.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }

        if (id == R.id.iv_video_fav) {
            //已点击收藏按钮
            boolean favorite = !isFavorite;
            // Sends the inverted state; the icon and field change only when the host calls
            // setVideoFavStatus.
            viewOperaListener.onFavoriteClick(favorite);

        } else if (id == R.id.iv_set_full_lock) {
            viewOperaListener.onFullScreenClick();

        } else if (id == R.id.iv_back_to_normal || id == R.id.iv_set_normal_lock || id == R.id.iv_back_up_next) {
            viewOperaListener.onBackToNormalClick();

        } else if (id == R.id.iv_video_play) {
            //Play now 展示 播放界面，开始播放
            playVideo();
            // Switches the UI to the playing state first, then has the player restart from the
            // beginning.
            videoView.performRestartClick();

        } else if (id == R.id.iv_play_lock) {
            //未解锁预览播放状态, 触发解锁或者充值流程 需区分type /解锁后 开始播放
            if (viewOperaListener.isUnlocked()) {
                //已解锁
                playVideo();
            } else {
                //未解锁
                showPreviewVideo();
            }
            // Both branches restart playback; isUnlocked only decides whether the full or the
            // preview UI is shown.
            videoView.performRestartClick();

        } else if (id == R.id.btn_click_to_preview) {
            //展示 播放界面，开始预览
            showPreviewVideo();
            // Starts preview playback from the beginning under the preview UI.
            videoView.performRestartClick();

        } else if (id == R.id.tv_video_unlock_play_ended_up_next || id == R.id.iv_video_unlock_play_ended_image) {
            //解锁播放结束状态, 点击 up next
            viewOperaListener.onUpNextClick(videoItem);

        } else if (id == R.id.tv_video_unlock_play_ended_replay) {
            //解锁播放结束状态, 点击 replay 刷新后去播放
            playVideo();
            // Replay restarts the video in the playing state before telling the host.
            videoView.performRestartClick();
            viewOperaListener.onReplayClick();
        }
    }
}
