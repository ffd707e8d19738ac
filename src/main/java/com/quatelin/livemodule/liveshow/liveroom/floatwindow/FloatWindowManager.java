/*
 * Shows the live room's player in a draggable overlay window that is managed by a plain object.
 * addFloatWindow builds the window params, inflates the view, wires its click and touch listeners,
 * adds it to the WindowManager and binds the shared player to its GLSurfaceView. removeFloatWindow
 * saves the current x and y to FloatWindowPositionCache before detaching, so the next add reopens
 * at the same spot. The attached flag turns remove and hide into no-ops unless a window is
 * currently added. Taps send broadcasts to open the full room or to close, and drags move the
 * window by rewriting layoutParams.x and y.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

public class FloatWindowManager {

    private static final String TAG = "com.quatelin.livemodule.liveshow.liveroom.floatwindow.FloatWindowManager";
    private static final int PIXEL_FORMAT = PixelFormat.RGBA_8888;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context context;

    private ImageView closeButton;
    private ProgressBar loadingBar;
    private FrameLayout floatLayout;
    private GLSurfaceView playerView;
    private FloatWindowPositionCache positionCache;

    // 浮窗最小宽高
    private int miniWidth;
    private int miniHeight;

    /**
     * System touch slop in pixels; the touch listener compares each axis's accumulated movement
     * against it to tell a drag from a tap.
     */
    private int touchSlop;

    /**
     * Subtracted from raw screen y in the touch listener, so window y is measured from below the
     * status bar.
     */
    private int statusBarHeight;

    /**
     * 是否绑定到窗口，解决重复移除窗口的问题
     */
    private boolean attached = false;

    private void log(String text) {
        Log.i(TAG, text);
    }

    /**
     * Sizes and thresholds are read once here; the view tree is not created until addFloatWindow.
     */
    public FloatWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        positionCache = new FloatWindowPositionCache(context);

        miniWidth = context.getResources().getDimensionPixelSize(R.dimen.live_room_mini_width);
        miniHeight = context.getResources().getDimensionPixelSize(R.dimen.live_room_mini_height);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        Log.i("info","---------ACTION_UP--------TouchSlop: "+touchSlop);
        statusBarHeight = DisplayUtil.getStatusBarHeight(context);
    }

    /**
     * 设置播放器View大小
     */
    private void setPlayerSize(int width, int height) {
        // The cast requires the player's parent in the inflated layout to be a FrameLayout, and
        // playerView is only set after addFloatWindow, which is why callers check attached first.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = width;
        params.height = height;
        playerView.setLayoutParams(params);
    }

    /**
     * 移除浮窗
     */
    public void removeFloatWindow() {
        if (null != floatLayout && attached) {
            // Cleared before removal so a repeated call does nothing.
            attached = false;

            // Saving the last dragged position here is what lets addFloatWindow restore it next
            // time.
            positionCache.savePosition(
                    layoutParams.x,
                    layoutParams.y
            );

            windowManager.removeView(floatLayout);
        }
    }

    /**
     * show float window
     */
    public void addFloatWindow() {
        // A new params object on each add; it is kept in the field because drags and hide/show
        // mutate it and pass it back to updateViewLayout.
        layoutParams = new WindowManager.LayoutParams();

        // API 26 and up uses TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE when
        // CompatUtil.isMiuiFloatWindowOpAllowed returns true, otherwise TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            if(CompatUtil.isMiuiFloatWindowOpAllowed(context)){
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }else{
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        layoutParams.format = PIXEL_FORMAT;
        // Not focusable, so key input and focus stay with the window behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, matching
        // how the touch listener computes them.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        int x = 0;
        int y = 0;
        // With no saved position, x and y take the display's full width and height, e.g. 1080 and
        // 2340 on a screen of that size.
        if(positionCache.hasSavedPosition()){
            Point point = positionCache.getSavedPosition();
            x = point.x;
            y = point.y;
        }else {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            x = point.x;
            y = point.y;
        }

        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.aa_float_living_room, null);
        // The listener sits on the root, the same view whose click listener below opens the full
        // room, so it sees every tap as well as every drag.
        floatLayout.setOnTouchListener(touchListener);

        playerView = (GLSurfaceView) floatLayout.findViewById(R.id.float_living_room_sv_player);
        closeButton = (ImageView) floatLayout.findViewById(R.id.float_living_room_iv_close);
        loadingBar = (ProgressBar) floatLayout.findViewById(R.id.float_living_room_pb_loading);

        // The spinner shows only while the shared player is not yet playing; callers change it
        // later through setLoadingVisible.
        setLoadingVisible(!FullScreenLiveRoomCommonManager.getInstance().isPlayerPlaying());

        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("broadcast_float_living_room_open_to_full_room");
                BroadcastManager.sendBroadcast(context, intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("broadcast_float_living_room_close");
                BroadcastManager.sendBroadcast(context, intent);
            }
        });

        // attached is set only after addView returns, so if addView throws, remove and hide stay
        // no-ops.
        windowManager.addView(floatLayout, layoutParams);
        attached = true;

        // 绑定player
        FullScreenLiveRoomCommonManager.getInstance().bindPlayer(playerView);
    }

    // 设置float显示隐藏
    public void setFloatWindowHidden(boolean isHide) {
        // Hiding shrinks both the window and the player to 1 by 1 pixel instead of removing the
        // view, so the player stays bound and the position is kept; showing restores WRAP_CONTENT
        // and the mini player size.
        if (null != floatLayout && attached) {
            if (isHide) {
                layoutParams.width = 1;
                layoutParams.height = 1;
                setPlayerSize(1, 1);
            } else {
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                setPlayerSize(miniWidth, miniHeight);
            }
            windowManager.updateViewLayout(floatLayout, layoutParams);
        }
    }

    // 设置loading显示隐藏
    public void setLoadingVisible(boolean isShow) {
        // loadingBar is null until addFloatWindow inflates the layout, so earlier calls are
        // ignored.
        if (null != loadingBar) {
            loadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * These fields live in the anonymous listener and carry state across the events of one
     * gesture; ACTION_DOWN resets the totals.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        long downTime = 0;
        float totalDeltaX = 0;
        float totalDeltaY = 0;
        float lastRawX = 0;
        float lastRawY = 0;
        float touchOffsetX = 0;
        float touchOffsetY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consume = false;

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    lastRawX = event.getRawX();
                    // The same status bar correction is applied on every move, so it cancels out
                    // in the delta.
                    lastRawY = event.getRawY() - statusBarHeight;

                    totalDeltaX = 0;
                    totalDeltaY = 0;

                    // Touch point inside the view; subtracting it later keeps the finger at the
                    // same spot on the window while dragging.
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();

                    downTime = System.currentTimeMillis();
                } break;

                case MotionEvent.ACTION_MOVE: {
                    // Per-event distances are summed as absolute values, so back-and-forth wiggle
                    // adds up as well.
                    float deltaX = Math.abs(event.getRawX() - lastRawX);
                    // lastRawY 已减去状态栏高度，这里同样减去
                    float deltaY = Math.abs(event.getRawY() - statusBarHeight - lastRawY);
                    totalDeltaX += deltaX;
                    totalDeltaY += deltaY;

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY() - statusBarHeight;

                    // 根据触摸点移动位置
                    layoutParams.x = (int) (lastRawX - touchOffsetX);
                    layoutParams.y = (int) (lastRawY - touchOffsetY);

                    // Example: rawX 600, rawY 500, status bar 60 and touch offset (40, 20) give x
                    // 560 and y 420.
                    windowManager.updateViewLayout(floatLayout, layoutParams);
                } break;

                case MotionEvent.ACTION_UP: {
                    // Press duration since ACTION_DOWN.
                    long diffEm = System.currentTimeMillis() - downTime;
                    downTime = 0;

                    lastRawX = 0;
                    lastRawY = 0;

                    touchOffsetX = 0;
                    touchOffsetY = 0;

                    // A release counts as a drag only if it lasted over 100 ms and either axis
                    // moved more than touchSlop; returning true then keeps the view's own touch
                    // handling from seeing the release, so the open-full-room click does not fire
                    // after a drag.
                    if(diffEm > 100
                       && (totalDeltaX > touchSlop || totalDeltaY > touchSlop)){
                        consume = true;
                    }

                    totalDeltaX = 0;
                    totalDeltaY = 0;

                } break;
            }

            // Down and move always return false, so the view's own handling still tracks the
            // press.
            return consume;
        }
    };
}
