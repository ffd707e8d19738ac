/*
 * Wraps a NiceVideoPlayer in a FrameLayout. The constructor inflates the layout, binds its seek
 * bar, small play button, time texts, bottom bar and spinner to a new MailVideoPreviewControl, and
 * installs that control on the player. Callers then use setUp to give the URL, start to begin
 * playback through the control, and setBottomViewType to pick the bar style. isPlaying, pause and
 * the other setters delegate to the control or the player, so the control holds the playback
 * state.
 */
package com.quatelin.livemodule.liveshow.mail.video;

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
import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * 用于封装公用 View
 */
public class MailVideoView extends FrameLayout {

    /**
     * Stored by initViews and used there to create the control.
     */
    private Context context;
    private View leftView;
    private View timeDivideView;
    private ImageView playButtonSmall;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private View bottomOperaLayout;

    private ProgressBar loadingBar;
    private NiceVideoPlayer player;
    private MailVideoPreviewControl previewControl;
    private MailVideoPreviewControl.PlayOperaListener playOperaListener;

    public MailVideoView(@NonNull Context context) {
        // Every constructor funnels into the three-argument one, so initViews runs once whether
        // the view is built in code or from XML.
        this(context, null);
    }

    public MailVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflated without attaching, so the child lookups run on the detached tree; addView at
        // the end puts it into this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mail_video_view, this, false);

        leftView = view.findViewById(R.id.view_left);
        timeDivideView = view.findViewById(R.id.tv_time_divide);

        playButtonSmall = view.findViewById(R.id.fg_live_chat_video_preview_btn_play_small);
        seekBar = view.findViewById(R.id.fg_live_chat_video_preview_seekBar);
        positionText = view.findViewById(R.id.tv_position);
        durationText = view.findViewById(R.id.tv_duration);
        bottomOperaLayout = view.findViewById(R.id.ll_bottom_opera);
        loadingBar = view.findViewById(R.id.pb_loading);
        player = view.findViewById(R.id.fg_live_chat_video_preview_player);
        previewControl = new MailVideoPreviewControl(this.context);

        // The control gets the bottom-bar widgets here and drives the seek bar, times and spinner
        // itself; the no-file-path check is turned off before the control is installed on the
        // player.
        previewControl.bindViews(seekBar, playButtonSmall, positionText, durationText, bottomOperaLayout, loadingBar);
        previewControl.setOpenNoVideoFilePathCheck(false);
        player.setController(previewControl);

        addView(view);
    }

    public enum BottomViewType{
        NORMAL, //正常
        ONLY_TIME // 只显示时间文本
    }

    private BottomViewType bottomViewType;

    /**
     * ONLY_TIME shows leftView and the divider with the position and duration texts, and hides the
     * small play button and seek bar. NORMAL, or null, takes the other branch: it shows the play
     * button, seek bar and texts and hides leftView and the divider.
     */
    public void setBottomViewType(BottomViewType type){
        bottomViewType = type;
        if(bottomViewType == BottomViewType.ONLY_TIME){
            leftView.setVisibility(View.VISIBLE);
            timeDivideView.setVisibility(View.VISIBLE);

            positionText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);

            playButtonSmall.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }
        else{
            playButtonSmall.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);

            positionText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);

            leftView.setVisibility(View.GONE);
            timeDivideView.setVisibility(View.GONE);
        }
    }

    public void pause(){
        // The control's resetTimeDuration is called, then the player itself is paused.
        previewControl.resetTimeDuration();
        player.pause();
    }

    public boolean isPlaying(){
        // True while buffering as well as playing, so a caller such as a pause handler treats a
        // loading video as active.
        return previewControl.isPlayingOrBuffering();
    }

    public void start(){
        // Starting goes through the control's clickRestartPause instead of calling the player
        // directly.
        previewControl.clickRestartPause();
    }

    public void setOpenNoVideoFilePathCheck(boolean register){
        previewControl.setOpenNoVideoFilePathCheck(register);
    }

    public void setTimeDurationDefault(int time){
        previewControl.setTimeDurationDefault(time);
    }

    public void setUp(String url){
        // The second argument to the player's setUp is passed as null.
        player.setUp(url, null);
    }

    public void setVideoOnPlayOperaListener(MailVideoPreviewControl.PlayOperaListener mVideoOnPlayOperaListener) {
        // The listener is kept in this view and also forwarded to the control.
        this.playOperaListener = mVideoOnPlayOperaListener;
        previewControl.setOnPlayOperaListener(mVideoOnPlayOperaListener);
    }
}
