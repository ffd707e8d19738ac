/*
 * Keeps a small draggable overlay on screen while a cam share session is minimized, showing a
 * status line for one target and reopening a call screen when tapped. A client binds to the
 * service, and onBind takes the target id and name from the intent extras, adds the overlay window
 * and fills in the tips. The returned binder gives the client the service, so it can call
 * setTarget or removeFloatingWindow. Dragging moves the window by rewriting the shared
 * layoutParams, and a tap asks LiveChatManager2 for the session status to choose between the
 * answer screen and the video screen.
 */
package com.quatelin.dating.cam;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.util.DisplayUtil;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.view.ButtonFloat;

// 最小化为悬浮窗口服务
public class FloatingWindowService extends Service {
    private final static String TAG = FloatingWindowService.class.getName();
    public static final String TARGET_ID_KEY = "camshareTargetId";
    public static final String TARGET_NAME_KEY = "camshareTargetName";

    private LinearLayout floatingView;  // 悬浮窗口布局
    private WindowManager windowManager;  // 窗口管理器
    private WindowManager.LayoutParams layoutParams;  // 窗口布局参数
    private LiveChatManager2 liveChatClient;
    private ButtonFloat floatButton;  // 悬浮按钮
    private TextView tipsText;  // Tips文本框
    /**
     * Guards removeFloatingWindow so the view is removed from the window manager only while it is
     * attached; a second removal does nothing.
     */
    private boolean viewAdded = false; //悬浮窗口是否已添加


    /**
     * Empty until set from the onBind extras or by setTarget; used as the key for every status and
     * invite lookup.
     */
    private String targetId = "";
    private String targetName = "";

    private FloatingWindowBinder binder = new FloatingWindowBinder();

    public class FloatingWindowBinder extends Binder {
        public FloatingWindowService getService() {
            return FloatingWindowService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        liveChatClient = LiveChatManager2.getInstance();
    }

    // 创建悬浮窗口
    private void createFloatingWindow() {


        // The touch listener keeps editing this same instance to move the window.
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    //8.0 ++
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // Android8.0使用TYPE_APPLICATION_OVERLAY 代替TOAST，PHONE，PRIORITY这几种窗口类型
        } else {
            // Below Android 8.0, TYPE_SYSTEM_ALERT is used only when CompatUtil reports the float
            // window permission; otherwise the window falls back to TYPE_TOAST.
            if (CompatUtil.isMiuiFloatWindowOpAllowed(this)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;  //仅对8.0以下有效
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        layoutParams.format = PixelFormat.RGBA_8888;   // 窗口透明
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   // 悬浮窗不获取焦点
        // With left/top gravity, x and y are pixel offsets from the top-left corner, which is what
        // the drag code writes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // Inflated with no parent, so the window's size and position come from layoutParams rather
        // than from the root's XML layout params.
        floatingView = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.view_floating_window, null);
        floatButton = floatingView.findViewById(R.id.floatButton);
        floatButton.setClickable(false);  // 设置不响应点击事件
        tipsText = floatingView.findViewById(R.id.tvNotifyMsg);  // 找到文本框
        int statusHeight = DisplayUtil.getStatusBarHeight(this);
        // The tips row is resized before the window is added, so the change applies on first
        // layout; a zero or negative height keeps the XML height.
        if(statusHeight > 0) {
            LinearLayout.LayoutParams floatTipsLP = (LinearLayout.LayoutParams)tipsText.getLayoutParams();
            floatTipsLP.height = statusHeight;  // 设置状态栏高度
        }

        // 触摸位移事件
        floatingView.setOnTouchListener(touchListener);

        // 反应点击事件
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read before the window is removed. Idle, Inviting, Answering and
                // InviteAnswerError reopen the answer screen, and any other status opens the video
                // screen with the current invite id.
                LCCamShareClient.CamShareClientStatus clientStatus = liveChatClient.getCamShareStatus(targetId);
                removeFloatingWindow();
                if(clientStatus == LCCamShareClient.CamShareClientStatus.Idle
                        || clientStatus == LCCamShareClient.CamShareClientStatus.Inviting
                        || clientStatus == LCCamShareClient.CamShareClientStatus.Answering
                        || clientStatus == LCCamShareClient.CamShareClientStatus.InviteAnswerError) {
                    Intent answerCallActivity = new Intent(FloatingWindowService.this, AnswerCallActivity.class);
                    answerCallActivity.putExtra("targetId", targetId);
                    answerCallActivity.putExtra("targetName", targetName);
                    // NEW_TASK is required because the activity is started from a service context
                    // rather than an activity.
                    answerCallActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FloatingWindowService.this.startActivity(answerCallActivity);
                } else {
                    String inviteId = liveChatClient.getCamShareInviteId(targetId);

                    // 准备跳转到CamShareActivity2020 (视频分享)
                    Intent intent = new Intent(FloatingWindowService.this, CamShareActivity2020.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("targetName", targetName);
                    intent.putExtra("inviteId", inviteId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FloatingWindowService.this.startActivity(intent);
                }


            }
        });

        windowManager.addView(floatingView, layoutParams);
        viewAdded = true;
    }

    // 触摸位移事件监听
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Drag state lives in the listener and carries across the events of one gesture;
        // ACTION_DOWN resets it.
        long downTime = 0;
        float totalMoveX = 0;
        float totalMoveY = 0;
        float lastRawX = 0;
        float lastRawY = 0;
        float touchOffsetX = 0;
        float touchOffsetY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    totalMoveX = 0;
                    totalMoveY = 0;
                    // The finger's offset inside the view, kept so the window's corner does not
                    // jump under the finger.
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Absolute deltas are summed, so moving back and forth counts as movement even
                    // if the window ends where it started.
                    totalMoveX += Math.abs(event.getRawX() - lastRawX);
                    totalMoveY += Math.abs(event.getRawY() - lastRawY);

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    // Example: pressing at rawX 100 with getX 30 gives an offset of 30; moving to
                    // rawX 150 puts the window at x 120, keeping the finger 30 px inside it.
                    layoutParams.x = (int) (lastRawX -touchOffsetX);
                    layoutParams.y = (int) (lastRawY - touchOffsetY);

                    windowManager.updateViewLayout(floatingView, layoutParams);  // 更新UI布局

                    break;
                case MotionEvent.ACTION_UP:
                    long lastTime = System.currentTimeMillis() - downTime;
                    downTime = 0;
                    lastRawX = 0;
                    lastRawY = 0;
                    touchOffsetX = 0;
                    touchOffsetY = 0;
                    // A press longer than 200 ms that moved more than 20 px on either axis counts
                    // as a drag and is consumed, so no click fires. A 100 ms tap, or a long press
                    // that moved 10 px, returns false, and the click listener opens a call screen.
                    if ((lastTime > 200) && (totalMoveX > 20 || totalMoveY > 20)) {
                        totalMoveX = 0;
                        totalMoveY = 0;
                        return true;  // 消费事件
                    }
                    totalMoveX = 0;
                    totalMoveY = 0;
                    break;
            }
            return false;
        }
    };


    // 根据状态刷新提示
    private void refreshTips() {
        LCCamShareClient.CamShareClientStatus clientStatus = liveChatClient.getCamShareStatus(targetId);
        String tips;
        // Inviting gets the invite text, and Videoing, Connecting, Reconnecting and Answering get
        // the video text, both filled with the target name; every other status shows the finish
        // text.
        if(clientStatus == LCCamShareClient.CamShareClientStatus.Inviting) {
            tips = String.format(getApplication().getString(R.string.camshare_floating_invite_tips), targetName);
        } else if (clientStatus == LCCamShareClient.CamShareClientStatus.Videoing
                || clientStatus == LCCamShareClient.CamShareClientStatus.Connecting
                || clientStatus == LCCamShareClient.CamShareClientStatus.Reconnecting
                || clientStatus == LCCamShareClient.CamShareClientStatus.Answering) {
            tips = String.format(getApplication().getString(R.string.camshare_floating_video_tips), targetName);
        } else {
            tips = getApplication().getString(R.string.camshare_floating_video_finish_tips);
        }
        // tipsText stays null until createFloatingWindow runs; before that, only the text is
        // skipped.
        if(tipsText != null) { // 刷新提示信息
            tipsText.setText(tips);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    // 移除悬浮窗口
    public void removeFloatingWindow() {
        if(floatingView != null && viewAdded) {
            viewAdded = false;
            windowManager.removeView(floatingView);
        }
    }

    // 设置招呼对象
    public void setTarget(String targetId, String targetName) {
        // Changing the target changes which session the status text and the tap action refer to,
        // so the tips are refreshed at once.
        this.targetId = targetId;
        this.targetName = targetName;
        refreshTips();  // 刷新提示内容
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Extras are optional; a missing key keeps the previous value, which starts as an empty
        // string.
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            if(bundle.containsKey(TARGET_ID_KEY)) {
                targetId = bundle.getString(TARGET_ID_KEY);
            }
            if(bundle.containsKey(TARGET_NAME_KEY)) {
                targetName = bundle.getString(TARGET_NAME_KEY);
            }
        }
        // The window is created first so that tipsText exists when refreshTips sets the text.
        createFloatingWindow();
        refreshTips();  // 刷新提示内容
        return binder;
    }
}
