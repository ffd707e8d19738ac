/*
 * Shows a mail's video attachment by switching one set of overlay views between exclusive states:
 * loading, cover with play button, unpaid with prices, expired, and load error, plus the bare
 * player. refreshView reads mailResData.video, held by the base class, and picks the state from
 * isFree and status. Button clicks either buy through the base class, retry through a
 * loading-then-refresh cycle, or reveal the player and start it. While a video plays, the shared
 * live-room manager is marked silent. Completion, error, pause, cancel and view destruction each
 * clear that flag and release or suspend the single NiceVideoPlayerManager player.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ImageUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class MailVideoPreviewFragment extends MailResourceBasePreviewFragment {

    /**
     * Message put into the error layout when the player reports onPlayError.
     */
    private static final String loadErrorTip = "Trouble loading full video.";
    private SimpleDraweeView blurImage;
    private ProgressBar loadingBar;
    private ImageView playButton;
    private MailVideoView videoView;
    private View unpaidDescView;
    private TextView unpaidDescText, unpaidNoteText;

    private View errorLayout;
    private TextView errorText;

    private TextView expiredText;

    private View unpayLayout;
    private TextView costText;

    /**
     * 释放播放器并刷新界面
     */
    @Override
    protected void cancelLoad(){
        // The live-room silent flag is cleared before the release, so it is not left set when
        // playback is cut off without a completion or error callback; refreshView then rebuilds
        // the non-playing state from the data.
        FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

        refreshView();
    }

    @Override
    protected SimpleDraweeView getImageView() {
        return blurImage;
    }

    @Override
    protected void startLoad() {
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    /**
     * 显示加载中后重新刷新界面
     */
    @Override
    protected void showPayDialog() {
        // Puts up the loading bar first; refreshView then at once replaces it with the state
        // chosen from the data, so the spinner only stays when mailResData or its video is null.
        showBottomBar();
        refreshView();
    }

    /**
     * 根据邮件详情Item刷新界面
     */
    @Override
    protected void refreshView(){
        // With no data or no video nothing changes, and the views keep whatever state they had.
        // Example: isFree true, or status Paid, gives the cover with the play button; status
        // OverTime gives the expired text; any other status gives the unpaid layout with prices.
        // The cover is loaded in every one of these branches.
        if( mailResData != null && mailResData.video != null ) {
            boolean isFree = mailResData.video.isFree;
            //显示描述
            unpaidDescText.setText(mailResData.video.describe);
            if(isFree){
                //显示播放
                showPreviewError();
            }
            else{
                if(mailResData.video.status == RequestJniLoiLetter.PayFeeStatus.Paid){
                    //已支付状体，显示资源
                    showPreviewError();
                }
                else if( mailResData.video.status == RequestJniLoiLetter.PayFeeStatus.OverTime){
                    //最新支付状态过期，显示下架
                    hidePayDialog();
                }
                else{
                    //未支付状态，显示付费界面
                    hideBottomBar();
                }
            }
            //显示封面
            LetterVideoListItem video = mailResData.video;
            loadImage(video.coverOriginImg);
        }
    }

    @Override
    protected void showBottomBar(){
        // Loading state: only the spinner is visible, and every other overlay and the player are
        // hidden.
        loadingBar.setVisibility(View.VISIBLE);

        playButton.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        unpaidDescView.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    protected void hideBottomBar(){
        // Unpaid state: the cover, the description with its note, and the purchase layout are
        // shown; the player, play button, spinner, error and expired views are hidden.
        unpayLayout.setVisibility(View.VISIBLE);
        blurImage.setVisibility(View.VISIBLE);
        unpaidDescView.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.VISIBLE);

        videoView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);

        // The cost line is filled only when a config item is loaded; without one, costText keeps
        // whatever text it already had.
        ConfigItem configItem = ConfigManager.getInstance().getConfigItem();
        if(configItem != null){
            MailPriceItem priceItem = configItem.mailTariff.mailVideoBuyBase;
            double stampPrice = priceItem.stampPrice;
            double creditPrice = priceItem.creditPrice;
            // The string resource takes the stamp price first and the credit price second, each
            // passed through formatCoinValueNoZero.
            String costStr = getString(R.string.mail_preview_video_cost_tip, ApplicationSettingUtil.formatCoinValueNoZero(stampPrice), ApplicationSettingUtil.formatCoinValueNoZero(creditPrice));
            costText.setText(costStr);
        }
    }

    @Override
    protected void showPreviewError(){
        // Cover-with-play state, used for free or paid videos and after playback completes: the
        // description shows but the unpaid note is hidden.
        blurImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        unpaidDescView.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    protected void showUrl(String errorStr){
        // Error state: the given message is shown alone, with cover, description, purchase layout,
        // spinner, player and play button all hidden; the retry button inside errorLayout leads
        // back through showPayDialog.
        errorText.setText(errorStr);
        errorLayout.setVisibility(View.VISIBLE);
        expiredText.setVisibility(View.GONE);

        blurImage.setVisibility(View.GONE);
        unpaidDescView.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    protected void hidePayDialog(){
        // Expired state: the expired text over the cover and description, with no play button or
        // purchase options.
        expiredText.setVisibility(View.VISIBLE);
        blurImage.setVisibility(View.VISIBLE);
        unpaidDescView.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        unpayLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showPlayerOnly(){
        // Leaves only the player visible; onClick calls this before startVideoPlayback so the
        // video view is shown when playback begins.
        videoView.setVisibility(View.VISIBLE);

        loadingBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        unpayLayout.setVisibility(View.GONE);
        unpaidDescView.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    /**
     * 开始播放视频
     */
    private void startVideoPlayback() {
        // The URL is set with setUp before start; start goes through the view's control rather
        // than the player directly.
        if(mailResData != null){
            String videoFilePath = mailResData.video.videoUrl;

            Log.i(TAG, "------------videoStart----------videoFilePath: " + videoFilePath);
            videoView.setUp(videoFilePath);
            videoView.start();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mail_video_preview;
    }

    @Override
    protected void initData() {
        // If mailResData is not set yet, refreshView does nothing and the layout's default
        // visibilities remain.
        refreshView();
    }

    @Override
    protected void initView(View view) {
        videoView = view.findViewById(R.id.mail_video_view);
        // Turns off the control's no-file-path check, which MailVideoView already sets off at
        // construction, and routes player events to playOperaListener below.
        videoView.setOpenNoVideoFilePathCheck(false);
        videoView.setVideoOnPlayOperaListener(playOperaListener);

        playButton = view.findViewById(R.id.btn_play);
        blurImage = view.findViewById(R.id.iv_image_blur);
        loadingBar = view.findViewById(R.id.pb_loading);

        unpaidDescView = view.findViewById(R.id.ll_photo_unpaid_desc);
        unpaidDescText = view.findViewById(R.id.tv_photo_unpaid_desc);
        unpaidNoteText = view.findViewById(R.id.tv_photo_unpaid_note);
        expiredText = view.findViewById(R.id.tv_photo_expired);

        errorLayout = view.findViewById(R.id.ll_error);
        errorText = view.findViewById(R.id.tv_error);
        ButtonRaised retryBtn = view.findViewById(R.id.btn_error_retry);

        unpayLayout = view.findViewById(R.id.ll_un_pay);
        costText = view.findViewById(R.id.tv_un_pay_cost);
        ButtonRaised stampBtn = view.findViewById(R.id.btn_view_by_stamps);
        ButtonRaised creditBtn = view.findViewById(R.id.btn_view_by_credits);

        // All four buttons share this fragment's onClick; the stamp and credit buttons lead to the
        // base class's buyWithStamp and buyWithCredit.
        playButton.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        stampBtn.setOnClickListener(this);
        creditBtn.setOnClickListener(this);

        // The color filter is applied to blurImage, and its images are scaled to fit inside the
        // view without cropping.
        ImageUtil.showImageColorFilter(true, getImageView());
        setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the ids below are handled in addition to that.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_error_retry) {
            showPayDialog();
        } else if (id == R.id.btn_view_by_stamps) {
            buyWithStamp();
        } else if (id == R.id.btn_view_by_credits) {
            buyWithCredit();
        } else if (id == R.id.btn_play) {
            // The player is revealed before playback starts so the video view is visible when
            // start is called.
            showPlayerOnly();
            startVideoPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view always clears the silent flag and releases the shared player, even
        // while a video is still playing.
        FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        logEvent("onPause");

        FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);

        // A playing or buffering video is suspended so onResume can continue it; otherwise the
        // player is released and the view is reset to the data-driven state. Either way the silent
        // flag has been cleared first.
        if(videoView.isPlaying()){
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        }
        else{
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            refreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logEvent("onResume");
        // Called on every resume, whether or not onPause suspended a player.
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    private void logEvent(String text){
        Log.i("MailVideoPreviewFragment", "mail video test----> " + text);
    }

    /**
     * Keeps the live-room silent flag in step with playback: set on start, cleared on completion
     * or error. Completion returns to the cover with the play button, and an error switches to the
     * error layout with loadErrorTip.
     */
    MailVideoPreviewControl.PlayOperaListener playOperaListener = new MailVideoPreviewControl.PlayOperaListener() {
        @Override
        public void onPlayStarted() {
            logEvent("onVideoStart");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(true);
        }

        @Override
        public void onPlayCompleted() {
            logEvent("onVideoCompleted");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
            showPreviewError();
        }

        @Override
        public void onPlayPaused() {
            logEvent("onVideoPause");
        }

        @Override
        public void onPlayError() {
            logEvent("onVideoError");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
            showUrl(loadErrorTip);
        }

        @Override
        public void onPreparing() {

        }

        @Override
        public void onControlClick() {
            logEvent("onVideoContentClick");
        }

        @Override
        public boolean shouldPlayVideo() {
            return false;
        }
    };
}
