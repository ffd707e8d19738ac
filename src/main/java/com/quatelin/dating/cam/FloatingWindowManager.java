/*
 * Keeps a bound FloatingWindowService pointed at the current cam-share target instead of drawing
 * an overlay itself. start checks overlay permission, stores the target, registers this object
 * with LiveChatManager2 on the first start, and binds the service; the connection then passes the
 * target to the service. Invite-finish and failure callbacks for that target post a message, and
 * the handler sends the target again through setTarget. stop removes the service's window, unbinds
 * the service and unregisters the listener.
 */
package com.quatelin.dating.cam;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LiveChatManager2;

public class FloatingWindowManager implements LCCamShareClient.CamShareClientListener {
    private static final String TAG = "com.quatelin.dating.cam.FloatingWindowManager";
    private static FloatingWindowManager sInstance = null;

    private Context appContext;
    private LiveChatManager2 camShareClient;

    private FloatingWindowService floatingService;
    /**
     * True from the bindService call until stop, even before onServiceConnected arrives, so
     * repeated starts never bind twice.
     */
    private boolean bound = false;
    private String targetId = "";
    private String targetName = "";

    private static final int MSG_REFRESH = 1;
    private static final int MSG_INVITE_FINISH = 2;
    private static final int MSG_CLIENT_FAILED = 3;

    /**
     * All three message types do the same thing: they resend the current target. arg1 is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                case MSG_INVITE_FINISH:
                case MSG_CLIENT_FAILED:
                    if (floatingService != null) {
                        floatingService.setTarget(targetId, targetName);
                    }
                    break;
            }
        }
    };

    public static FloatingWindowManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FloatingWindowManager(context);
        }
        return sInstance;
    }

    public static FloatingWindowManager peekInstance() {
        return sInstance;
    }

    private FloatingWindowManager(Context context) {
        appContext = context.getApplicationContext();
        camShareClient = LiveChatManager2.getInstance();
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(TAG, "onServiceConnected");
            FloatingWindowService.FloatingWindowBinder binder = (FloatingWindowService.FloatingWindowBinder)iBinder;
            floatingService = binder.getService();
            floatingService.setTarget(targetId, targetName);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "onServiceDisconnected");
            // Only the reference is cleared; bound stays true until stop, so start will not bind
            // again.
            floatingService = null;
        }
    };

    /**
     * Until the connection arrives floatingService is null, so a second call only leaves the
     * updated fields for onServiceConnected to deliver.
     */
    private void bindFloatingService() {
        if (bound) {
            if (floatingService != null) {
                floatingService.setTarget(targetId, targetName);
            }
        } else {
            bound = true;
            Intent serviceIntent = new Intent(appContext, FloatingWindowService.class);
            // The target is also passed as intent extras, so the service has it at bind time.
            serviceIntent.putExtra("camshareTargetId", targetId);
            serviceIntent.putExtra("camshareTargetName", targetName);
            appContext.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onCamShareInviteFinish(boolean isSuccess, boolean isInvite, LCCamShareClient.CamShareClientErrorType errorType, String userId, String inviteId) {
        // Events for other users are dropped; the rest are handed to the handler.
        if (userId.equals(targetId)) {
            Message message = Message.obtain();
            message.what = MSG_INVITE_FINISH;
            message.arg1 = isSuccess ? 1 : 0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onCamShareFailed(String userId, LCCamShareClient.CamShareClientErrorType errType) {
        if (userId.equals(targetId)) {
            Message message = Message.obtain();
            message.what = MSG_CLIENT_FAILED;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onOtherEvent(String userId) {

    }

    @Override
    public void onCamShareInviteStart(String userId) {

    }

    @Override
    public void onLadyOffline(String userId) {

    }

    @Override
    public void onStreamMediaConnected(String userId) {

    }

    @Override
    public void onStreamMediaReconnect(String userId) {

    }

    @Override
    public void onLadyPhotoReady(String userId) {

    }

    /**
     * bound is cleared first, so repeated calls are no-ops. The service is told to remove its
     * window when it is connected, and is always unbound.
     */
    public void stop() {
        // While the service is unconnected there is no window call to make, but the service is
        // still unbound.
        if (bound) {
            bound = false;
            if (floatingService != null) {
                floatingService.removeFloatingWindow();
            }
            appContext.getApplicationContext().unbindService(serviceConnection);
            floatingService = null;
            camShareClient.removeCamShareListener(this);
        }
    }

    /**
     * True as soon as start has requested the bind, before the service connects.
     */
    public boolean isRunning() {
        return bound;
    }

    /**
     * Without overlay permission nothing changes, including the listener registration. A new
     * target while the service is bound only updates the fields, and bindFloatingService passes
     * them on.
     */
    public void start(String targetId, String targetName) {
        if (!AndPermission.hasPermission(appContext, Permission.OVERLAYWINDOW)) {
            return;
        }

        if (bound) {
            if (!targetId.equals(this.targetId)) {
                this.targetId = targetId;
                this.targetName = targetName;
            }
        } else {
            this.targetId = targetId;
            this.targetName = targetName;
            camShareClient.addCamShareListener(this);
        }

        bindFloatingService();
    }
}
