/*
 * Hosts the same draggable live-room overlay as FloatWindowManager, but inside a bound Service.
 * onCreate obtains the WindowManager and the position cache. onBind adds the window and returns a
 * LocalBinder whose getService gives the client this instance, and the client then calls
 * removeFloatWindow, setFloatWindowHidden and setLoadingVisible directly. The position is saved on
 * remove and restored on the next add through FloatWindowPositionCache. Unlike the manager, hiding
 * shrinks only the window, and drags use fixed thresholds with no status bar correction.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

public class LivingRoomFloatWindowService extends Service {

    private static final String TAG = LivingRoomFloatWindowService.class.getName();

    private LocalBinder mBinder = new LocalBinder();
    private FrameLayout floatLayout;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private ImageView closeButton;
    private ProgressBar loadingBar;
    private GLSurfaceView playerView;

    private FloatWindowPositionCache positionCache;

    /**
     * True only between a successful addView and removeFloatWindow; it guards both remove and
     * hide.
     */
    private boolean attached = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The window is added on bind, which runs after onCreate has set windowManager and
        // positionCache.
        addFloatWindow();
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        positionCache = new FloatWindowPositionCache(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only delegates; starting the service does not create the window, binding does.
        return super.onStartCommand(intent, flags, startId);
    }

    private void log(String text) {
        Log.i(TAG, text);
    }

    private void addFloatWindow() {
        // Built fresh on each add and kept because drags and hide/show edit it and pass it back to
        // updateViewLayout.
        layoutParams = new WindowManager.LayoutParams();

        // API 26 and up uses TYPE_APPLICATION_OVERLAY; older releases pick TYPE_PHONE or
        // TYPE_TOAST depending on CompatUtil.isMiuiFloatWindowOpAllowed.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            if(CompatUtil.isMiuiFloatWindowOpAllowed(this)){
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }else{
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        int x = 0;
        int y = 0;
        // With no saved position, x and y take the display's full width and height.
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

        // Inflated with no parent, so the root's XML width and height are not applied; the window
        // size comes from layoutParams.
        floatLayout = (FrameLayout) LayoutInflater.from(getApplication()).inflate(R.layout.aa_float_living_room, null);
        floatLayout.setOnTouchListener(touchListener);

        playerView = (GLSurfaceView) floatLayout.findViewById(R.id.float_living_room_sv_player);
        closeButton = (ImageView) floatLayout.findViewById(R.id.float_living_room_iv_close);
        loadingBar = (ProgressBar) floatLayout.findViewById(R.id.float_living_room_pb_loading);

        // The spinner shows only while the shared player is not yet playing.
        setLoadingVisible(!FullScreenLiveRoomCommonManager.getInstance().isPlayerPlaying());

        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the window body broadcasts the open-to-full-room action; the close
                // button below broadcasts the close action.
                Intent intent = new Intent("broadcast_float_living_room_open_to_full_room");
                BroadcastManager.sendBroadcast(getApplicationContext(), intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("broadcast_float_living_room_close");
                BroadcastManager.sendBroadcast(getApplicationContext(), intent);
            }
        });

        // attached is set only after addView returns, so a failed add leaves remove and hide as
        // no-ops.
        windowManager.addView(floatLayout, layoutParams);
        attached = true;

        // 绑定player
        FullScreenLiveRoomCommonManager.getInstance().bindPlayer(playerView);
    }

    /**
     * Clients in the same process cast the IBinder returned by onBind and call getService to reach
     * this instance.
     */
    public class LocalBinder extends Binder {
        public LivingRoomFloatWindowService getService() {
            return LivingRoomFloatWindowService.this;
        }
    }

    public void removeFloatWindow() {
        if (null != floatLayout && attached) {
            // Cleared before removal so a repeated call does nothing.
            attached = false;

            // The last dragged position is stored so the next addFloatWindow reopens there.
            positionCache.savePosition(
                    layoutParams.x,
                    layoutParams.y
            );

            windowManager.removeView(floatLayout);
        }
    }

    // 设置float显示隐藏
    public void setFloatWindowHidden(boolean isHide) {
        // Hiding sets the window to 0 by 0 and leaves the player view's size unchanged; showing
        // restores WRAP_CONTENT.
        if (null != floatLayout && attached) {
            if (isHide) {
                layoutParams.width = 0;
                layoutParams.height = 0;
            } else {
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
     * Gesture state persists in the anonymous listener between events; ACTION_DOWN resets the
     * totals.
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
                    // Raw screen y is used as is, with no status bar adjustment.
                    lastRawY = event.getRawY();

                    totalDeltaX = 0;
                    totalDeltaY = 0;

                    // Touch point inside the view; subtracting it keeps the finger at the same
                    // spot on the window during the drag.
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();

                    downTime = System.currentTimeMillis();
                } break;

                case MotionEvent.ACTION_MOVE: {
                    // Absolute per-event distances are summed, so back-and-forth movement also
                    // counts toward the drag test.
                    float deltaX = Math.abs(event.getRawX() - lastRawX);
                    float deltaY = Math.abs(event.getRawY() - lastRawY);
                    totalDeltaX += deltaX;
                    totalDeltaY += deltaY;

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    // 根据触摸点移动位置
                    layoutParams.x = (int) (lastRawX - touchOffsetX);
                    layoutParams.y = (int) (lastRawY - touchOffsetY);

                    // Example: rawX 600, rawY 500 and touch offset (40, 20) give x 560 and y 480.
                    windowManager.updateViewLayout(floatLayout, layoutParams);
                } break;

                case MotionEvent.ACTION_UP: {
                    long diffEm = System.currentTimeMillis() - downTime;
                    downTime = 0;

                    lastRawX = 0;
                    lastRawY = 0;

                    touchOffsetX = 0;
                    touchOffsetY = 0;

                    // Fixed drag test: the press must last over 200 ms and one axis must move more
                    // than 20 pixels in total; returning true then keeps the view's own handling
                    // from seeing the release, so the open click is skipped.
                    if(diffEm > 200
                       && (totalDeltaX > 20 || totalDeltaY > 20)){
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
