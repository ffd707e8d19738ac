/*
 * Drives a press-and-hold voice recorder. A press on the centre of the record pane starts a
 * ChatRecordView recording into a new file, and dragging out of that centre square arms
 * cancellation. Releasing either sends the clip to the host activity or discards it. recordStatus
 * and voicePath are the state every handler checks, and a null voicePath makes move and release
 * events do nothing. A 31-second delayed runnable ends a recording that is still held, and the
 * ChatRecordView callbacks feed the elapsed-time text and the two level bars.
 */
package com.quatelin.dating.livechat.voice.change;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.CamShareActivity;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.util.DateTimeUtil;
import com.quatelin.framework.util.ScreenUtil;
import com.quatelin.framework.util.DensityUtil;

import java.io.File;

public class ChatVoiceRecordFragment extends BaseFragment {
    //录音状态
    public enum RecordStatus {
        DEFAULT, //初始状态
        START_RECORD, //开始录制
        RELEASE_TO_CANCEL, //上滑取消
        STOP_RECORD; //结束录制
    }

    /**
     * Side of the square press target in dp; onActivityCreated turns half of it into touchRadius
     * in pixels.
     */
    private final int touchSizeDp = 96;
    private final int cancelSizeDp = 80;

    //UI
    private RelativeLayout recordPane; //录音面板
    private TextView releaseCancelText; //"上划取消发送"
    private View recordBar;//录音bar的图片容器
    private ChatVoiceBarView leftBarView;//波纹view
    private ChatVoiceBarView rightBarView;//波纹view
    private TextView titleText; //顶部标题
    private ImageView backBgImage; //录制中背景图
    private TextView recordTimeText; //记录时间
    private ChatRecordView recordView; //录制按钮
    private ImageView recordButton; //录制按钮静态图
    //Var
    private float touchRadius = 0; //触屏边界值
    /**
     * Half the diagonal of a rectangle as wide as the screen and 300dp high; it sets the scale
     * factor of the show and hide animations.
     */
    private float slideCancelDistance = 0;//上划取消距离
    private String voicePath = null; //录音存储地址
    private RecordStatus recordStatus = RecordStatus.DEFAULT; //录音状态
    private long recordDuration = 0; //当前录制时间
    private boolean isSending = false;

    /**
     * Coordinates are relative to the pane, so the target is a square of side 2 * touchRadius
     * centred in the pane, with its edges excluded.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            int motionEventAction = event.getAction();
            switch (motionEventAction) {
                case MotionEvent.ACTION_DOWN:
                    if (x > (viewWidth / 2 - touchRadius) && x < (viewWidth / 2 + touchRadius)) {
                        if (y > (viewHeight / 2 - touchRadius) && y < (viewHeight / 2 + touchRadius)) {
                            // A press while a recording is active or armed for cancel is ignored.
                            // From STOP_RECORD the state drops back to DEFAULT before the host is
                            // told and recording begins.
                            if (recordStatus == RecordStatus.DEFAULT || recordStatus == RecordStatus.STOP_RECORD) {
                                recordStatus = RecordStatus.DEFAULT;
                                notifyRecordStart();
                                startRecording();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No path means the press started outside the target or the recording already
                    // ended, so drags change nothing.
                    if (voicePath == null) {
                        return true;
                    }
                    //移出按钮区域，属于上滑操作，取消发送
                    float px = viewWidth / 2;
                    float py = viewHeight / 2;
                    // Leaving the square only arms cancellation, and coming back inside restores
                    // START_RECORD and the plain hint, so the outcome is decided at release.
                    if (x <= (px - touchRadius) || x >= (px + touchRadius) || y <= (py - touchRadius) || y >= (py + touchRadius)) {
                        if (recordStatus == RecordStatus.START_RECORD) {
                            recordStatus = RecordStatus.RELEASE_TO_CANCEL;
                            updateCancelHint(true, true);
                        }
                    } else {
                        if (recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                            recordStatus = RecordStatus.START_RECORD;
                            updateCancelHint(true, false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The timeout is removed first, so it cannot fire after the finger has lifted,
                    // whichever branch follows.
                    handler.removeCallbacks(timeoutRunnable);
                    if (voicePath == null) {
                        return true;
                    }
                    // A held recording is sent and an armed one is discarded. STOP_RECORD, reached
                    // when the timeout already ended the recording, only clears the path here.
                    if (recordStatus == RecordStatus.DEFAULT) {
                        resetOnTap();
                    } else if (recordStatus == RecordStatus.START_RECORD) {
                        stopAndSend();
                    } else if (recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                        cancelRecording(false);
                    } else {
                        voicePath = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(timeoutRunnable);
                    // A gesture cancelled by the system discards any recording in progress rather
                    // than sending it.
                    if (recordStatus == RecordStatus.START_RECORD || recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                        cancelRecording(false);
                    }
                    voicePath = null;
                    break;
            }

            return true;
        }
    };

    private void resetOnTap() {
        resetRecordUi();
        voicePath = null;
        AnalyticsManager.getInstance().reportEvent("livechat_window_interaction_tracking", "11126");
    }

    /**
     * Hiding uses INVISIBLE, so the hint keeps its space; when shown, isOverThreshold picks the
     * cancel text over the slide-out prompt.
     */
    private void updateCancelHint(boolean show, boolean isOverThreshold) {
        if (show) {
            releaseCancelText.setVisibility(View.VISIBLE);
            releaseCancelText.setText(isOverThreshold ? R.string.livechat_voice_record_cancel : R.string.livechat_voice_record_slide_out_to_cancel);
        } else {
            releaseCancelText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The idle button and the recording background are shown alternately: true shows the button,
     * false shows the background.
     */
    private void switchRecordButton(boolean showEnabled) {
        recordButton.setVisibility(showEnabled ? View.VISIBLE : View.GONE);
        backBgImage.setVisibility(showEnabled ? View.GONE : View.VISIBLE);
    }

    private Animation createShowAnimation() {
        // Example: slideCancelDistance of about 703 px and 16dp equal to 48 px give a ratio near
        // 14.6, so the view shrinks from about 14.6 times its size to normal around its centre in
        // 100 ms.
        float ratio = slideCancelDistance / DensityUtil.dp2px(mContext, 16);
        ScaleAnimation scaleAnimation = new ScaleAnimation(ratio, 1f, ratio, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setDuration(100);
        return scaleAnimation;
    }

    private Animation createHideAnimation() {
        float ratio = slideCancelDistance / DensityUtil.dp2px(mContext, 16);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, ratio, 1f, ratio, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setDuration(100);
        return scaleAnimation;
    }

    private Animation createPressAnimation() {
        float ratio = 0.8333333f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, ratio, 1f, ratio, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setDuration(100);
        return scaleAnimation;
    }

    /**
     * Posted by startRecording with a 31000 ms delay. From START_RECORD it sends the recording,
     * and from RELEASE_TO_CANCEL it discards it. The getActivity check skips the work once the
     * fragment is detached.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }

            if (recordStatus == RecordStatus.START_RECORD) {
                stopAndSend();
            } else if (recordStatus == RecordStatus.RELEASE_TO_CANCEL) {
                cancelRecording(true);
            }
        }
    };
    private Handler handler = new Handler();

    private void bindViews(View mView) {
        recordPane = mView.findViewById(R.id.recordPane);
        releaseCancelText = mView.findViewById(R.id.tv_release_to_cancel);
        recordBar = mView.findViewById(R.id.ll_record_bar);
        leftBarView = mView.findViewById(R.id.layout_chat_voice_bar_view_left);
        rightBarView = mView.findViewById(R.id.layout_chat_voice_bar_view_right);
        titleText = mView.findViewById(R.id.tvRecordTitle);
        backBgImage = mView.findViewById(R.id.backBtnBg);
        recordView = mView.findViewById(R.id.recordView);
        // Each time update rewrites the counter. Each mic level goes to both bar views: the left
        // one lights its last bars and the right one its first.
        recordView.setOnRecordTimeChangeListener(new ChatRecordView.OnRecordTimeChangeListener() {
            @Override
            public void onRecordTimeChange(long seconds) {
                recordDuration = seconds;
                recordTimeText.setText(DateTimeUtil.formatMinuteSecond(recordDuration));
            }

            @Override
            public void onMicLevelChange(int micLevel) {
                leftBarView.setLeftBarLevel(micLevel);
                rightBarView.setRightBarLevel(micLevel);
            }
        });
        recordButton = mView.findViewById(R.id.foreRecordBtn);
        recordTimeText = mView.findViewById(R.id.tvRecord);
        // Touches are wired only once audio permission is granted; on failure the pane never
        // reacts.
        new PermissionManager(mContext, new PermissionManager.PermissionCallback() {
            @Override
            public void onSuccessful() {
                recordPane.setOnTouchListener(touchListener);
            }

            @Override
            public void onFailure() {
            }
        }).requestAudio();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_chat_voice_record, container, false);
        bindViews(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int rectangleHeight = DensityUtil.dp2px(mContext, 300);
        int displayWidth = ScreenUtil.getDisplayMetrics(mContext).widthPixels;
        // Example: a width of 1080 px and a height of 900 px give sqrt(291600 + 202500), about
        // 703. The squares and quarters are computed in int arithmetic before the cast.
        slideCancelDistance = (float) Math.sqrt(displayWidth * displayWidth / 4 + rectangleHeight * rectangleHeight / 4);
        touchRadius = DensityUtil.dp2px(mContext, touchSizeDp) / 2;
    }

    @Override
    public void onDetach() {
        // Stops any recording with no finish listener, so nothing is sent. It also clears the
        // timeout and state, so a reattached fragment starts from DEFAULT.
        super.onDetach();
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (recordView != null) {
            recordView.stopRecord(null);
        }
        recordStatus = RecordStatus.DEFAULT;
        if (backBgImage != null) {
            backBgImage.clearAnimation();
        }
        recordDuration = 0;
        voicePath = null;
    }

    /**
     * 重置Record面板
     */
    private void resetRecordView() {
        // When the grow animation ends, the idle title, prompt text and button are restored.
        Animation showAnimation = createShowAnimation();
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleText.setText(DateTimeUtil.formatMinuteSecond(recordDuration));
                titleText.setTextColor(getResources().getColor(R.color.text_color_grey));
                recordTimeText.setText(getString(R.string.livechat_voice_record_speak));
                recordTimeText.setTextColor(Color.WHITE);
                recordButton.setVisibility(View.VISIBLE);
                backBgImage.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        backBgImage.startAnimation(showAnimation);
    }

    /**
     * 取消录音
     *
     * @param force 是否为强制取消，超时取消(true) or 上滑取消(false)
     */
    private void cancelRecording(boolean force) {
        // The UI is reset before stopping. A null listener means no finish callback, so
        // sendVoiceToActivity never runs and the path is only forgotten.
        resetRecordUi();
        recordView.stopRecord(null);
        recordStatus = RecordStatus.STOP_RECORD;
        recordDuration = 0;
        voicePath = null;
        AnalyticsManager.getInstance().reportEvent("livechat_window_interaction_tracking", "11126");
    }

    /**
     * 结束录音
     */
    private void stopAndSend() {
        // The clip is handed over only in the finish callback. Status becomes STOP_RECORD at once,
        // so a new press is accepted, while voicePath and recordDuration are left for
        // sendVoiceToActivity to read.
        resetRecordUi();
        recordView.stopRecord(new ChatRecordView.OnRecordFinishListener() {
            @Override
            public void onRecordFinish() {
                sendVoiceToActivity();
            }
        });
        recordStatus = RecordStatus.STOP_RECORD;
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Each recording gets a new file in the live chat voice cache directory, named by the
        // current epoch milliseconds with an .aac extension.
        voicePath = FileCacheManager.getInstance().GetLCVoicePath() + File.separator + System.currentTimeMillis() + ".aac";

        titleText.setVisibility(View.GONE);
        recordBar.setVisibility(View.VISIBLE);
        recordTimeText.setText(DateTimeUtil.formatMinuteSecond(recordDuration));

        leftBarView.reset();
        rightBarView.reset();

        updateCancelHint(true, false);

        switchRecordButton(false);

        recordStatus = RecordStatus.START_RECORD;
        // The timeout is armed before recording starts; ACTION_UP, ACTION_CANCEL and onDetach
        // remove it.
        handler.postDelayed(timeoutRunnable, 1000 * 31);

        recordView.startRecord(voicePath);
        AnalyticsManager.getInstance().reportEvent("livechat_window_interaction_tracking", "11125");
    }

    private void animateRecordingStart() {
        Animation hideAnimation = createHideAnimation();
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the shrink animation ends, the counter turns red and the idle button is
                // hidden.
                recordTimeText.setText(DateTimeUtil.formatMinuteSecond(recordDuration));
                recordTimeText.setTextColor(Color.RED);
                recordButton.setVisibility(View.GONE);
                backBgImage.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backBgImage.startAnimation(hideAnimation);
    }

    private void resetRecordUi() {
        // Returns the pane to idle: the title is shown, the bars are hidden and cleared, the hint
        // is hidden and the idle button is back.
        titleText.setVisibility(View.VISIBLE);
        recordBar.setVisibility(View.GONE);
        recordTimeText.setText(getString(R.string.livechat_voice_record_tips));

        leftBarView.reset();
        rightBarView.reset();

        updateCancelHint(false, false);
        switchRecordButton(true);
    }

    private void sendVoiceToActivity() {
        // The clip is delivered only when a path exists and the host is ChatActivity or one of the
        // cam share screens. With any other host it is dropped. Path and duration are cleared
        // either way.
        if (!TextUtils.isEmpty(voicePath) && getActivity() != null) {
            if (getActivity() instanceof ChatActivity) {
                ((ChatActivity) getActivity()).sendVoice(voicePath, recordDuration);
            } else if (getActivity() instanceof CamShareActivity2020) {
                ((CamShareActivity2020) getActivity()).sendVoice(voicePath, recordDuration);
            } else if (getActivity() instanceof CamShareActivity) {
                ((CamShareActivity) getActivity()).sendVoice(voicePath, recordDuration);
            }
        }

        recordDuration = 0;
        voicePath = null;
    }

    /**
     * Tells the host that a recording is beginning. CamShareActivity gets stopVoicePlayback
     * instead of openVoiceRecord, and any other host gets nothing.
     */
    private void notifyRecordStart() {
        if (getActivity() != null) {
            if (getActivity() instanceof ChatActivity) {
                ((ChatActivity) getActivity()).openVoiceRecord();
            } else if (getActivity() instanceof CamShareActivity2020) {
                ((CamShareActivity2020) getActivity()).openVoiceRecord();
            } else if (getActivity() instanceof CamShareActivity) {
                ((CamShareActivity) getActivity()).stopVoicePlayback();
            }
        }
    }
}
