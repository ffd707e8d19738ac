/*
 * Plays one video item and lays end, error and reply controls over it. newInstance stores the
 * item, an incomplete flag and two id strings as arguments. onCreateView binds the views in
 * initView, then onActivityCreated runs initData, which reads the arguments, configures the player
 * and starts playback through resetState. Player callbacks turn the silent flag of
 * FullScreenLiveRoomCommonManager on at start and off on completion or error, and show the
 * matching overlay. The pause, resume and destroy lifecycle methods suspend, resume and release
 * the shared NiceVideoPlayerManager player, and pause and destroy also clear the silent flag.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.mail.video.MailVideoPreviewControl;
import com.quatelin.livemodule.liveshow.mail.video.MailVideoView;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class NormalVideoPreviewFragment extends BaseFragment {

    private static final String KEY_VIDEO_ITEM_INFO = "videoItemInfo";

    private static final String KEY_INCOMPLETE_FLAG = "incompleteFlag";

    private static final String KEY_EMF_ID = "emfID";

    private static final String KEY_ANCHOR_ID = "anchorID";

    /**
     * Filled by initData from the arguments; it stays null before that, or if the argument is
     * absent.
     */
    private LoiVideoListItem videoItem;

    private MailVideoView videoView;
    private LinearLayout incompleteLayout;
    private TextView durationText;
    private ImageView replayIcon;
    private ImageView replyIcon;
    private LinearLayout finishedLayout;
    private LinearLayout errorLayout;
    private ButtonRaised retryButton;

    /**
     * These defaults remain when a key is missing from the arguments. emfId and anchorId are
     * passed on unchanged to the reply screen.
     */
    private boolean isIncomplete = false;
    private String emfId = "";
    private String anchorId = "";

    public static NormalVideoPreviewFragment newInstance(LoiVideoListItem videoItem,boolean isInComplete,String emfId,String anchorID){
        NormalVideoPreviewFragment fragment = new NormalVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VIDEO_ITEM_INFO,videoItem);
        bundle.putBoolean(KEY_INCOMPLETE_FLAG,isInComplete);
        bundle.putString(KEY_EMF_ID,emfId);
        bundle.putString(KEY_ANCHOR_ID,anchorID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_admire_video_preview,null);
        initView(contentView);
        return contentView;
    }

    /**
     * Must run before initData, which uses every view found here.
     */
    private void initView(View view){
        videoView = (MailVideoView) view.findViewById(R.id.mail_video_view);
        videoView.setOpenNoVideoFilePathCheck(false);
        videoView.setVideoOnPlayOperaListener(videoPlayListener);

        incompleteLayout = view.findViewById(R.id.llIncomplete);
        durationText = view.findViewById(R.id.tvDuration);
        replayIcon = view.findViewById(R.id.ivRplay);
        replyIcon = view.findViewById(R.id.ivReply);

        finishedLayout = view.findViewById(R.id.llNormalFinish);
        errorLayout = view.findViewById(R.id.ll_error);
        retryButton = view.findViewById(R.id.btn_error_retry);

        replayIcon.setOnClickListener(this);
        replyIcon.setOnClickListener(this);
        finishedLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The finish overlay itself, the replay icon and the retry button all restart the same
        // way: hide every overlay and start playback again.
        if (id == R.id.llNormalFinish || id == R.id.ivRplay || id == R.id.btn_error_retry) {
            resetState();
        } else if (id == R.id.ivReply) {
            // Opens the mail reply screen with the anchor and mail ids and an empty third
            // argument, then finishes the hosting activity so going back does not return to this
            // preview.
            MailReplyActivity.startWithLoi(context, anchorId,emfId,"");
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    private void initData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            if(bundle.containsKey(KEY_VIDEO_ITEM_INFO)){
                videoItem = (LoiVideoListItem) bundle.getSerializable(KEY_VIDEO_ITEM_INFO);
            }
            if(bundle.containsKey(KEY_INCOMPLETE_FLAG)){
                isIncomplete = bundle.getBoolean(KEY_INCOMPLETE_FLAG);
            }
            if(bundle.containsKey(KEY_EMF_ID)){
                emfId = bundle.getString(KEY_EMF_ID);
            }
            if(bundle.containsKey(KEY_ANCHOR_ID)){
                anchorId = bundle.getString(KEY_ANCHOR_ID);
            }
        }
        // Only a non-empty URL is handed to the player; otherwise setUp is never called.
        if(videoItem!=null&&!TextUtils.isEmpty(videoItem.videoUrl)){
            String localUrl = videoItem.videoUrl;
            videoView.setUp(localUrl);
            videoView.setTimeDurationDefault((int) videoItem.videoTotalTime);
        }
        // Incomplete videos get a time-only bottom bar, and all others get the normal one.
        if (isIncomplete) {
            videoView.setBottomViewType(MailVideoView.BottomViewType.ONLY_TIME);
        } else {
            videoView.setBottomViewType(MailVideoView.BottomViewType.NORMAL);
        }

        // The total time is truncated to int, converted with TimeUtils.toMillis and formatted by
        // NiceUtil for the duration label.
        String length = NiceUtil.formatTime(TimeUtils.toMillis((int) videoItem.videoTotalTime));
        durationText.setText(length);
        // Playback first starts here, once the arguments are read and the views are bound.
        resetState();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * The flag decides which end overlay appears: incomplete videos show llIncomplete, and
     * complete ones show llNormalFinish, which is itself clickable to replay.
     */
    private void showCompletedState(){
        if(isIncomplete){
            incompleteLayout.setVisibility(View.VISIBLE);
        }else{
            finishedLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorState(){
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * All three overlays are hidden before start, so a replay or retry never leaves a stale
     * overlay over the playing video.
     */
    private void resetState(){
        incompleteLayout.setVisibility(View.GONE);
        finishedLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        videoView.start();
    }

    private void logEvent(String val) {
        Log.i("NormalVideoPreviewFragment", "mail video test----> " + val);
    }

    /**
     * As a field initializer, the listener exists before initView registers it. The silent flag is
     * set while this video plays and cleared when it completes or fails. A pause callback alone
     * leaves the flag set; onPause clears it instead.
     */
    MailVideoPreviewControl.PlayOperaListener videoPlayListener = new MailVideoPreviewControl.PlayOperaListener() {
        @Override
        public void onPlayStarted() {
            logEvent("onVideoStart");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(true);
        }

        @Override
        public void onPlayCompleted() {
            logEvent("onVideoCompleted");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
            showCompletedState();
        }

        @Override
        public void onPlayPaused() {
            logEvent("onVideoPause");
        }

        @Override
        public void onPlayError() {
            logEvent("onVideoError");
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
            showErrorState();
        }

        @Override
        public void onPreparing() {
            logEvent("onVideoPreparing");
        }

        @Override
        public void onControlClick() {
            logEvent("onVideoContentClick");
        }

        @Override
        public boolean shouldPlayVideo() {
            return  false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Clears the silent flag before suspending, so it is not left on while this screen is in
        // the background.
        FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player that onPause suspended.
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag and releases the shared player when the view is torn down, so a later
        // screen inherits neither the silenced state nor this player.
        FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
