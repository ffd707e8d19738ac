/*
 * Keeps one floating mini-window for the live room, driven by a three-state visibility field
 * (NORMAL, HIDE, CLOSE). requestShowFloatWindow checks the overlay permission and then calls
 * showFloatWindow. From CLOSE, showFloatWindow registers a broadcast receiver and the player and
 * room-close listeners and creates the window; from HIDE it only unhides it. closeFloatingWindow
 * reverses all of this once. While the window is open, broadcasts either close the room or return
 * to the full-screen room. Player callbacks post loading-indicator changes to the main thread, and
 * a room-close event shuts the window.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.liveroom.LivePlayerHelper;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

import net.miririx.LSPlayer;

/**
 * 开启悬浮窗对外接口
 */
public class LivingRoomFloatWindowManager  {

    private static final String TAG = LivingRoomFloatWindowManager.class.getName();

    /**
     * Created lazily by getOrCreateInstance; getInstance returns null until that has run.
     */
    private static LivingRoomFloatWindowManager sInstance;

    /**
     * Application context, so the long-lived singleton never holds an Activity; it is used for
     * registering receivers and building the window.
     */
    private Context appContext;
    /**
     * Main-looper handler through which player callbacks post UI work; closeFloatingWindow clears
     * its queue.
     */
    private Handler handler;
    /**
     * Set only in the CLOSE branch of showFloatWindow and reset to null in closeFloatingWindow.
     */
    private FloatWindowManager floatWindow;

    // 悬浮窗可见性类型
    public enum FloatVisibleType {
        NORMAL, // 显示
        HIDE, // 隐藏
        CLOSE // 关闭
    }

    // 当前可见性
    private FloatVisibleType visibleType;
    // 悬浮窗广播事件
    public static final String ACTION_CLOSE = "broadcast_float_living_room_close";
    /**
     * Both actions are handled by closeReceiver, which is registered only while the window is not
     * closed.
     */
    public static final String ACTION_OPEN_TO_FULL_ROOM = "broadcast_float_living_room_open_to_full_room";

    public LivingRoomFloatWindowManager(Context mContext) {
        super();
        this.appContext = mContext.getApplicationContext();
        this.visibleType = FloatVisibleType.CLOSE;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 关闭房间
     */
    private void closeRoom() {
        // Passes true to the shared full-screen room manager's closeRoom, run when an ACTION_CLOSE
        // broadcast arrives.
        FullScreenLiveRoomCommonManager.getInstance().closeRoom(true);
    }

    public static LivingRoomFloatWindowManager getInstance() {
        return sInstance;
    }

    public static LivingRoomFloatWindowManager getOrCreateInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LivingRoomFloatWindowManager(context);
        }
        return sInstance;
    }

    // -----------------------添加移除悬浮窗---------------------------
    private void showFloatWindow() {
        // NORMAL is a no-op, HIDE unhides the existing window, and CLOSE does the full setup, so
        // repeated show requests never register twice.
        switch (visibleType) {
            case NORMAL:
                break;
            case HIDE:
                if (floatWindow != null) {
                    visibleType = FloatVisibleType.NORMAL;
                    floatWindow.setFloatWindowHidden(false);
                }
                break;
            case CLOSE:
                // Registration happens only on this CLOSE-to-NORMAL step and is undone one-to-one
                // in closeFloatingWindow.
                visibleType = FloatVisibleType.NORMAL;
                //注册关闭广播接收器
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_CLOSE);
                filter.addAction(ACTION_OPEN_TO_FULL_ROOM);
                BroadcastManager.registerReceiver(appContext, closeReceiver, filter);
                //注册拉流及退出直播间监听器
                registerListeners();

                floatWindow = new FloatWindowManager(appContext);
                floatWindow.addFloatWindow();
                break;
        }
    }

    /**
     * 关闭悬浮窗
     */
    public void closeFloatingWindow() {
        // The guard makes a second close a no-op, so the receiver and listeners are unregistered
        // exactly once per open.
        if(visibleType != FloatVisibleType.CLOSE) {
            Log.i("info", "----------closeFloatingWindow-----------");
            visibleType = FloatVisibleType.CLOSE;
            if (floatWindow != null) {
                floatWindow.removeFloatWindow();
                floatWindow = null;
            }

            // Drops any queued loading-indicator or log posts so they don't run after the window
            // is gone.
            handler.removeCallbacksAndMessages(null);
            //销毁广播接收器
            BroadcastManager.unregisterReceiver(appContext, closeReceiver);
            //销毁拉流监听器
            unregisterListeners();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatingWindow() {
        // With no window nothing changes, so a later show still takes the CLOSE branch.
        if(visibleType != FloatVisibleType.HIDE && floatWindow != null) {
            // Only an open window can become HIDE, so HIDE always has a window to unhide.
            visibleType = FloatVisibleType.HIDE;
            if (floatWindow != null) {
                floatWindow.setFloatWindowHidden(true);
            }
        }
    }

    public boolean isClosed() {
        return visibleType == FloatVisibleType.CLOSE;
    }
    public boolean isNormal() {
        return visibleType == FloatVisibleType.NORMAL;
    }

    /**
     * 有悬浮窗权限时显示悬浮窗
     */
    public void requestShowFloatWindow(){
        // Without overlay permission the request silently does nothing and the state stays as it
        // was.
        if (!AndPermission.hasPermission(appContext, Permission.OVERLAYWINDOW)) {
            return;
        }

        showFloatWindow();
    }

    /**
     * 悬浮窗广播接收器
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"onReceive");
            // Two outcomes: ACTION_CLOSE closes the whole room, and ACTION_OPEN_TO_FULL_ROOM
            // restores the full-screen room.
            String action = intent.getAction();
            if (ACTION_CLOSE.equals(action)) {
                //关闭直播间
                closeRoom();
            }else if(ACTION_OPEN_TO_FULL_ROOM.equals(action)){
                // Returning to the room is skipped while the foreground activity's simple class
                // name is UrlHandleDialogActivity.
                if (ActivitiesManager.getInstance().currentActivity().getClass().getSimpleName().equals("UrlHandleDialogActivity")) {
                    return;
                }
                //返回直播间
                FullScreenLiveRoomCommonManager.getInstance().returnToFullRoom();
            }
        }
    };

    /**
     * 退出直播间监听器
     */
    FullScreenLiveRoomCommonManager.RoomCloseEventListener roomExitListener = new FullScreenLiveRoomCommonManager.RoomCloseEventListener() {
        @Override
        public void onRoomClose(String roomId) {
            // Any room close tears down the window, the handler queue and every registration.
            closeFloatingWindow();
        }
    };


    //注册事件
    private void registerListeners(){
        // Both listeners go on the shared room manager, so they must be removed in
        // unregisterListeners or they outlive the window.
        FullScreenLiveRoomCommonManager.getInstance().addPlayerStatusListener(pullStreamListener);
        FullScreenLiveRoomCommonManager.getInstance().addRoomCloseListener(roomExitListener);
    }

    //拉流状态监听器
    LivePlayerHelper.PlayerStatusListener pullStreamListener = new LivePlayerHelper.PlayerStatusListener(){

        @Override
        public void onPlayerReady(LSPlayer player) {
            Log.i(TAG, "--------onPullStreamConnect----------");
            //recover view visible
            if(visibleType != FloatVisibleType.CLOSE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (floatWindow != null) {
                            Log.i(TAG, "--------onPullStreamConnect----------false");
                            // Player ready: the loading indicator is hidden.
                            floatWindow.setLoadingVisible(false);
                        }
                    }
                });
            }
            //Add PUSHPULL logs
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //Add PUSHPULL logs
                    IMRoomInItem roomInItem = FullScreenLiveRoomCommonManager.getInstance().getRoomInItem();
                    if(roomInItem != null){
                        if(!TextUtils.isEmpty(roomInItem.roomId)){
                            LiveRequestOperator.getInstance().PushPullLogs(roomInItem.roomId, new OnRequestCallback() {
                                @Override
                                public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                                    //回调可忽略
                                }
                            });
                        }
                    }
                }
            });

        }

        @Override
        public void onPlayerStopped(LSPlayer player) {
            Log.i(TAG, "--------onPullStreamDisconnect----------");
            //show loading view
            if(visibleType != FloatVisibleType.CLOSE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (floatWindow != null) {
                            Log.i(TAG, "--------onPullStreamDisconnect----------true");
                            floatWindow.setLoadingVisible(true);
                        }
                    }
                });
            }
        }
    };

    /**
     * 销毁事件
     */
    private void unregisterListeners(){
        // Mirrors registerListeners with the same two listener instances, so removal matches what
        // was added.
        FullScreenLiveRoomCommonManager.getInstance().removePlayerStatusListener(pullStreamListener);
        FullScreenLiveRoomCommonManager.getInstance().removeRoomCloseListener(roomExitListener);
    }
}
