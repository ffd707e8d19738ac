/*
 * Full-screen player for one video file, started through launch() with a preview path, video path,
 * description, an index/total pair and a close-on-finish flag passed as Intent extras. onCreate
 * reads the extras, wires the listeners and, when the video path is an existing file, starts
 * playback. The needReload and playing flags are the shared state: needReload forces a fresh load
 * after completion, and playing decides what the play control, onPause and onResume do. A
 * self-rescheduling ProgressRunnable refreshes the time label and seek bar once a second, and
 * hideControlsHandler hides the bottom bar three seconds after it is shown.
 */
package com.quatelin.dating.livechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DateTimeUtil;
import com.quatelin.framework.util.DensityUtil;

import java.io.File;

/**
 * 视频播放界面
 */

public class VideoPlay2Activity extends BaseFragmentActivity 
		implements View.OnClickListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {


	private static final String KEY_PHOTO_LOCAL_PATH = "photoLocalPath";
	private static final String KEY_VIDEO_LOCAL_PATH = "videoLocalPath";
	/**
	 * Extra for the boolean that becomes closeOnFinish, so the screen finishes itself in
	 * onCompletion.
	 */
	private static final String KEY_VIDEO_FINISH_CLOSE_ACTIVITY = "videofinishcloseactivity";
	private static final String KEY_VIDEO_DES = "videoDes";
	/**
	 * The position and sum extras are shown as "position/sum" in positionText after both are
	 * clamped to at least 1.
	 */
	private static final String KEY_POSITION = "position";
	private static final String KEY_SUM = "sum";
	private String photoLocalPath = "";//预览图
	private String videoLocalPath = "";//视频源
	private String videoDes = "";
	private boolean closeOnFinish = false;
    private RelativeLayout videoViewLayout;
    private RelativeLayout noPlayLayout;
    private ImageView backgroundImg;
    private TextView videoDesText;
    private TextView positionText;
    private ImageButton playButton;
    private TextView timeTips;
    private RelativeLayout prepareProgressLayout;
    private RelativeLayout topLayout;
    private ImageButton backButton;
    private RelativeLayout bottomLayout;
    private ImageView playControlImage;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private VideoView videoView;
    /**
     * Playback position in milliseconds captured in onPause. onPrepared or onResume seeks to it
     * once and then resets it to 0, so a value of 0 means there is nothing to restore.
     */
    private int savedPosition;
    /**
     * True until onPrepared runs and set again by onCompletion. While true, the play controls go
     * through loadVideo instead of resuming, because stopPlayback has released the player.
     */
    private boolean needReload = true;
    private ProgressRunnable progressRunnable;
    /**
     * Set in onDestroy so that ProgressRunnable stops posting itself.
     */
    private boolean destroyed;
    /**
     * Stays true across onPause, which lets onResume tell whether to restart the video.
     */
    private boolean playing;
    private int position;
    private int totalCount;
    private boolean controlsHidden;
    /**
     * True between the buffering start and end events reported to onInfo. It gates the percentage
     * shown by onBufferingUpdate.
     */
    private boolean buffering;
    private LinearLayout progressLayout;
	private TextView bufferText;
	private boolean stopped;
    
    /**
     * Each message copies the player's current position into the time label and the seek bar. It
     * returns early once onDestroy has set videoView to null.
     */
    @SuppressLint("HandlerLeak")
	Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (videoView == null) {
                return;
            }
            currentTimeText.setText(DateTimeUtil.formatHourMinuteSecond(videoView.getCurrentPosition())); //当前播放位置
            updateProgress(videoView.getCurrentPosition());
        }
    };
    
    public static boolean pendingStart = false;
    
    /**
     * Only messages with a nonzero what value hide the bottom bar; callers always post what 1 with
     * a 3000 ms delay.
     */
    private Handler hideControlsHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what!=0){ //hide
                controlsHidden = true;
                bottomLayout.setVisibility(View.GONE);
                if(playing){
                }
            }
        }
    };
    
	/**
	 * 播放器调用方法
	 */
    public static void launch(Context context,String photoLocalPath, String videoLocalPath, String videoDes, int position, int sum, boolean fs){
		// Packs every argument into extras read back by onCreate; fs is stored under the
		// close-on-finish key.
		Intent intent=new Intent();
		intent.setClass(context, VideoPlay2Activity.class);
		intent.putExtra(KEY_PHOTO_LOCAL_PATH, photoLocalPath);
		intent.putExtra(KEY_VIDEO_LOCAL_PATH, videoLocalPath);
		intent.putExtra(KEY_VIDEO_FINISH_CLOSE_ACTIVITY, fs);
		intent.putExtra(KEY_VIDEO_DES, videoDes);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_SUM, sum);
		context.startActivity(intent);
	}
    
    /**
     * 开始播放
     */
    private void startPlayback() {
        // On the first play or after completion the file is loaded from scratch, which also hides
        // the preview image. Otherwise the already prepared player is simply resumed.
        if(needReload) {
            // A null or blank path leaves every view and flag unchanged, so the play button does
            // nothing.
            if(videoLocalPath!=null && !"".equals(videoLocalPath.trim())){
                loadVideo(videoLocalPath);
                playControlImage.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                playing=true;
                seekBar.setEnabled(true);
                bottomLayout.setVisibility(View.VISIBLE);
                noPlayLayout.setVisibility(View.GONE);
                backgroundImg.setVisibility(View.INVISIBLE);
            }
        }else{
        	playControlImage.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
            videoView.start();
            playing = true;
            seekBar.setEnabled(true);
            bottomLayout.setVisibility(View.VISIBLE);
            noPlayLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 创建视频播放地址
     */
    private static String buildVideoPath(String videourl) {
        String videopath="";
        if(videourl == null || videourl.trim().length()==0){
            return videopath;
        }
        // Splits on the literal three-pipe separator and needs at least ten fields, else it
        // returns an empty string.
        String[] tmp=videourl.split("\\|\\|\\|");
        if(tmp.length<10){
            return videopath;
        }
        // The middle path segment is field 3 divided by 200 and rounded up. For example "401"
        // gives ceil(2.005) = 3, and "400" gives 2.
        videopath=tmp[0]+"/videofiles/processed/"+tmp[6]+"/"+(int)Math.ceil(Double.parseDouble(tmp[3])/200)+"/"+tmp[1]+"-"+tmp[9]+".mp4";
        return videopath;
    }
    
    /**
     * 加载视频
     */
    private void loadVideo(String videopath) {
        Log.i("play", videopath);
        try {
            // All player callbacks are registered before seeking to 0 and starting, so the
            // preparation and completion events reach this activity. Any exception is only logged,
            // and the views stay as they were.
            videoView.setVideoPath(videopath);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnClickListener(this);

            videoView.seekTo(0);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
			Log.i("hck", "PlayActivity "+ e.toString());
        }
    }
    
    /**
     * 更新播放进度
     */
    private void updateProgress(long currentProsition) {
        // The seek bar moves only while the video plays. The position is scaled to the bar's
        // maximum, for example 30000 ms of 120000 ms with a maximum of 100 gives 25. A zero
        // duration is skipped to avoid dividing by zero.
        if (videoView.isPlaying()) {
            long totalDuration = videoView.getDuration();
            int scale = seekBar.getMax();
            if (totalDuration != 0) {
                seekBar.setProgress((int) (currentProsition * scale / totalDuration));
            }
        }
    }
    
    private void initListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the bar back to milliseconds, for example progress 25 of 100 on a 120000 ms
                // video seeks to 30000. Playback then resumes whatever state it was in before the
                // drag.
                int progress = seekBar.getProgress();
                int seekPos = videoView.getDuration() * progress / seekBar.getMax();
                videoView.seekTo(seekPos);
                videoView.start();
                playing = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing during the drag keeps the per-second progress update from moving the
                // thumb under the user's finger.
                playing = false;
                videoView.pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
            }
        });
        
        videoViewLayout.setOnClickListener(this);
        playControlImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        // The first run happens on a new thread. Each later run is posted to progressHandler, so
        // one update happens about every 1000 ms until destroyed is set.
        progressRunnable = new ProgressRunnable();
        new Thread(progressRunnable).start();
    }
    

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_livechat_video_play2);
		
    	videoViewLayout = (RelativeLayout) findViewById(R.id.video_detail_video_view_layout);
    	videoViewLayout.setOnClickListener(this);
    	noPlayLayout = (RelativeLayout) findViewById(R.id.no_play_layout);
    	// The placeholder and preview image start visible and the bottom control bar starts
    	// hidden, until playback begins.
    	noPlayLayout.setVisibility(View.VISIBLE);
        backgroundImg = (ImageView) findViewById(R.id.background_img);
        backgroundImg.setVisibility(View.VISIBLE);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        timeTips = (TextView) findViewById(R.id.time_tips);
        prepareProgressLayout = (RelativeLayout) findViewById(R.id.video_prepare_progress_layout);
        prepareProgressLayout.setVisibility(View.GONE);
    	topLayout = (RelativeLayout) findViewById(R.id.video_detail_video_view_top_rl);
    	backButton = (ImageButton) findViewById(R.id.btnBack);
    	// From Lollipop on, the top bar is pushed down by 18 dp.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams rl= (RelativeLayout.LayoutParams)topLayout.getLayoutParams();
            rl.topMargin= DensityUtil.dp2px(this,18.0F);
        }
        bottomLayout = (RelativeLayout) findViewById(R.id.video_detail_video_view_buttom_lin);
        bottomLayout.setVisibility(View.GONE);
        
        playControlImage = (ImageView) findViewById(R.id.video_detail_playcontrol_imageview);
        playControlImage.setClickable(false);
        currentTimeText = (TextView) findViewById(R.id.video_detail_play_current_time_textview);
        totalTimeText = (TextView) findViewById(R.id.video_detail_play_total_time_textview);
        seekBar = (SeekBar) findViewById(R.id.video_detail_seekbar);
        videoView =(VideoView) findViewById(R.id.video_view);
        videoDesText = (TextView) findViewById(R.id.txt_video_des);
        positionText = (TextView) findViewById(R.id.txt_position);
        progressLayout = (LinearLayout) findViewById(R.id.video_detail_progress_layout);
        bufferText = (TextView) findViewById(R.id.progress_layout_buff);
	}
    
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage is written only while onInfo has reported buffering in progress.
        if (buffering) {
            bufferText.setText(videoView.getBufferPercentage() + "%");
        }
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnPlay) {
			startPlayback();
		} else if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.video_detail_playcontrol_imageview) {
            // After completion the path is loaded again, as in startPlayback. A prepared video
            // instead toggles between pause and resume below.
            if (needReload) {
                if(videoLocalPath!=null && !"".equals(videoLocalPath.trim())){
                    Log.i("VideoDebug", "重新播放");
                    loadVideo(videoLocalPath);
                	playControlImage.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                    videoView.start();
                    playing = true;
                    seekBar.setEnabled(true);
                    bottomLayout.setVisibility(View.VISIBLE);
                    noPlayLayout.setVisibility(View.GONE);
                }
            }else{
                // Pausing hides the bottom bar and the buffering views and shows the placeholder,
                // while the preview image stays hidden.
                if (playing) {
                    Log.i("VideoDebug", "暂停");
                	videoView.pause();
                	playControlImage.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                    playing = false;
                    seekBar.setEnabled(false);
                    bottomLayout.setVisibility(View.GONE);
                    noPlayLayout.setVisibility(View.VISIBLE);
                    backgroundImg.setVisibility(View.INVISIBLE);
                    bufferText.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    Log.i("VideoDebug", "继续播放");
                    playControlImage.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                    videoView.start();
                    playing = true;
                    seekBar.setEnabled(true);
                    bottomLayout.setVisibility(View.VISIBLE);
                    noPlayLayout.setVisibility(View.GONE);
                }
            }
		} else if (id == R.id.video_view || id == R.id.video_detail_video_view_layout) {
            // Tapping the video toggles the bottom bar. Showing it restarts a single 3000 ms
            // auto-hide, because any pending hide message is removed first.
            if (bottomLayout.getVisibility()==View.GONE) {
                bottomLayout.setVisibility(View.VISIBLE);
                hideControlsHandler.removeMessages(1);
                hideControlsHandler.sendEmptyMessageDelayed(1, 3000);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Releases the player and sets needReload, so the next play tap loads the file again from
		// the start. The seek bar is reset to 0 and disabled.
		videoView.stopPlayback();
		needReload = true;
		playing = false;
        bottomLayout.setVisibility(View.GONE);
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        noPlayLayout.setVisibility(View.VISIBLE);
        //结束时如果是自动关闭本界面，则进行关闭
		if(closeOnFinish)
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		
		// Each field is overwritten only when its key is present, so missing extras keep the
		// defaults declared on the fields.
		if(bundle!=null){
			if(bundle.containsKey(KEY_PHOTO_LOCAL_PATH))
				photoLocalPath = bundle.getString(KEY_PHOTO_LOCAL_PATH);
			if(bundle.containsKey(KEY_VIDEO_LOCAL_PATH))
				videoLocalPath = bundle.getString(KEY_VIDEO_LOCAL_PATH);
			if(bundle.containsKey(KEY_VIDEO_FINISH_CLOSE_ACTIVITY))
				closeOnFinish = bundle.getBoolean(KEY_VIDEO_FINISH_CLOSE_ACTIVITY);
			if(bundle.containsKey(KEY_VIDEO_DES)){
				videoDes = bundle.getString(KEY_VIDEO_DES);
				videoDesText.setText(videoDes);
			}
			if(bundle.containsKey(KEY_POSITION)){
				position = bundle.getInt(KEY_POSITION);
				// Values below 1 are raised to 1, so position 0 with sum 5 is shown as "1/5".
				if (position<1) {
					position = 1;
				}
			}
			if(bundle.containsKey(KEY_SUM)){
				totalCount = bundle.getInt(KEY_SUM);
				if (totalCount<1) {
					totalCount = 1;
				}
			}
			positionText.setText(position+"/"+totalCount);
		}
		// Listeners and the progress loop are set up even when there is nothing to play.
		this.initListeners();
		
		//存在本地视频则播放
		File videoFile = new File(videoLocalPath);
		// Playback starts automatically only when videoLocalPath names an existing regular file.
		// Otherwise the screen waits for the play button.
		if(videoFile.exists() && videoFile.isFile()){
			loadVideo(videoLocalPath);
			startPlayback();
		}
	}
    
    @Override  
    protected void onDestroy() {  
        super.onDestroy();
        dismissProgressDialog();
        cancelToastImmediately();
        // The player is stopped and suspended before videoView is nulled. The null check in
        // progressHandler relies on that null for any update still queued.
        if(videoView!=null){
            videoView.stopPlayback();  
            videoView.suspend();
            videoView = null;
        }
        playing=false;
        // Ends the ProgressRunnable loop on its next run.
        destroyed=true;
        System.gc();
    }

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
    	switch (what) {
    	// Shows the buffering indicator when the player stalls and hides it when buffering ends.
    	// Other info codes are ignored.
    	case MediaPlayer.MEDIA_INFO_BUFFERING_START:
    		buffering = true;
            bufferText.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
    		break;
    	case MediaPlayer.MEDIA_INFO_BUFFERING_END:
    		buffering = false;
			bufferText.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
    		break;

    	default:
    		break;
    	}
		// Returns true for every info code, including the ones ignored.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//视频横屏播放状态时的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0
				&& getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing so that it can be restored later. The playing flag
        // is left as it is.
        savedPosition=videoView.getCurrentPosition();
        if(playing){
            videoView.pause();
            playControlImage.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
            seekBar.setEnabled(false);
            noPlayLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Hides both progress indicators and arms the 3000 ms auto-hide of the bottom bar.
		progressLayout.setVisibility(View.GONE);
		prepareProgressLayout.setVisibility(View.GONE);
        hideControlsHandler.removeMessages(1);
        hideControlsHandler.sendEmptyMessageDelayed(1, 3000);
        // From here on the play control pauses and resumes this player instead of reloading it.
        needReload = false;
        totalTimeText.setText(DateTimeUtil.formatHourMinuteSecond(videoView.getDuration())); //总时长
        timeTips.setText(DateTimeUtil.formatHourMinuteSecond(videoView.getDuration())); //总时长
        // Restores the position saved in onPause when the player had to prepare again, then clears
        // it so that it is applied only once.
        if(savedPosition>0){
            videoView.seekTo(savedPosition);
            savedPosition=0;
        }
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // If the player is still prepared, the saved position is applied here instead, and
        // playback restarts only when it was running before the pause.
        if(savedPosition>0){
            videoView.seekTo(savedPosition);
            savedPosition=0;
        }
        if(playing){
            videoView.start();
            playControlImage.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
            seekBar.setEnabled(true);
            noPlayLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        stopped=false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopped=true;
	}
	
	class ProgressRunnable implements Runnable{

		@Override
		public void run() {
			// Re-posts itself every 1000 ms through progressHandler and sends one update message
			// per run, until onDestroy sets destroyed.
			if (!destroyed) {
				progressHandler.sendMessage(Message.obtain());
				progressHandler.postDelayed(progressRunnable, 1000);
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false tells the player that this listener did not handle the error.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
	
}
