/*
 * Shows a draggable overlay for one cam-share target and keeps it in step with the
 * LiveChatManager2 client's state for that target. show registers this object as a client
 * listener, then builds or refreshes the window and loads the photo and remote video. Client
 * callbacks only check the userId against targetId and post a message, so all window work runs in
 * the handler: it updates the tips, attaches the remote video and the record surface, or swaps the
 * photo for video. targetId, targetName, photoUrl and surfaceHolder are shared by the handler, the
 * window listener and the public methods. dismiss tears everything down and unregisters the
 * listener, and an invite that times out or is refused, or a session error, dismisses itself 3000
 * ms later.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.item.LadyDetail;

public class CamShareFloatManager implements LCCamShareClient.CamShareClientListener {
    private static final String TAG = "com.quatelin.dating.cam.CamShareFloatManager";
    private static CamShareFloatManager sInstance = null;

    private Context appContext;
    private LiveChatManager2 camShareClient;

    private FloatWindowView floatWindow;
    /**
     * True from the first showFloatWindow until dismiss. It stops the window from being added
     * twice and lets dismiss run its teardown only once per show.
     */
    private boolean showing = false;
    /**
     * Empty until show. Every client callback compares its userId with this value, so events for
     * other users are dropped.
     */
    private String targetId = "";
    private String targetName = "";
    /**
     * Cached photo address for the current target. show clears it when the target changes, so
     * loadLadyPhoto looks the photo up again.
     */
    private String photoUrl = "";
    /**
     * Holder of the local record surface, set when the window's record SurfaceView is created. It
     * is kept so it can be attached after an invite finishes and detached in dismiss.
     */
    private SurfaceHolder surfaceHolder;

    private static final int MSG_REFRESH_TIPS = 1;
    private static final int MSG_INVITE_FINISH = 2;
    private static final int MSG_CLIENT_FAILED = 3;
    private static final int MSG_OVER_TWO_MINUTES = 4;
    private static final int MSG_DETAIL_LOADED = 5;
    private static final int MSG_MEDIA_CONNECTED = 6;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this manager, so
     * every window change runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_TIPS:
                case MSG_CLIENT_FAILED:
                    updateTips();
                    break;
                case MSG_INVITE_FINISH:
                    // arg1 is set by the sender but never read here. attachVideoView checks the
                    // client status itself, and the record surface is attached whenever its holder
                    // exists.
                    updateTips();
                    attachVideoView();
                    if (surfaceHolder != null) {
                        camShareClient.attachRecordSurface(surfaceHolder);
                    }
                    break;
                case MSG_OVER_TWO_MINUTES:
                    showOverTwoMinutesTip();
                    break;
                case MSG_DETAIL_LOADED: {
                    RequestBaseResponse r = (RequestBaseResponse) msg.obj;
                    // The reply is dropped unless it succeeded, has a body and was requested for
                    // the current target. The requested id travels in the message's Bundle, so a
                    // reply for a target that show has since replaced is ignored.
                    if (r.isSuccess && r.body != null
                            && targetId.equals(msg.getData().getString("targetId"))) {
                        LadyDetail detail = (LadyDetail) r.body;
                        photoUrl = detail.photoURL;
                        floatWindow.loadPhoto(photoUrl);
                    }
                }
                    break;
                case MSG_MEDIA_CONNECTED:
                    showVideoView();
                    break;
            }
        }
    };


    /**
     * Creates the single manager on the first call; later calls ignore their context argument.
     */
    public static CamShareFloatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CamShareFloatManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance has run once.
     */
    public static CamShareFloatManager peekInstance() {
        return sInstance;
    }

    private CamShareFloatManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        appContext = context.getApplicationContext();
        camShareClient = LiveChatManager2.getInstance();
    }

    /**
     * If the window is already showing, only the tips are refreshed. Otherwise the window is
     * created, its listener is wired, it is added to the WindowManager, and the first tips are
     * set.
     */
    private void showFloatWindow() {
        if (showing) {
            if (floatWindow != null) {
                updateTips();
            }
        } else {
            showing = true;
            floatWindow = new FloatWindowView(appContext);
            floatWindow.setListener(new FloatWindowView.FloatWindowListener() {
                @Override
                public void onSurfaceReady(SurfaceHolder holder) {
                    // The holder is saved even when it is not attached yet, so MSG_INVITE_FINISH
                    // can attach it later.
                    surfaceHolder = holder;
                    LCCamShareClient.CamShareClientStatus status = camShareClient.getCamShareStatus(targetId);
                    // Local capture is attached only while the session is Connecting or Videoing.
                    if (status == LCCamShareClient.CamShareClientStatus.Connecting
                            || status == LCCamShareClient.CamShareClientStatus.Videoing) {
                        camShareClient.attachRecordSurface(holder);
                    }
                }

                @Override
                public void onFloatClicked() {
                    LCCamShareClient.CamShareClientStatus status = camShareClient.getCamShareStatus(targetId);
                    // States before a live session open AnswerCallActivity. Every other status
                    // opens CamShareActivity2020 and passes the current invite id.
                    if (status == LCCamShareClient.CamShareClientStatus.Idle
                            || status == LCCamShareClient.CamShareClientStatus.Inviting
                            || status == LCCamShareClient.CamShareClientStatus.Answering
                            || status == LCCamShareClient.CamShareClientStatus.InviteAnswerError) {
                        Intent intent = new Intent(appContext, AnswerCallActivity.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("targetName", targetName);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    } else {
                        String inviteId = camShareClient.getCamShareInviteId(targetId);
                        Intent intent = new Intent(appContext, CamShareActivity2020.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("targetName", targetName);
                        intent.putExtra("inviteId", inviteId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }
                    // This removes only the view. showing and the listener registration stay as
                    // they are until dismiss.
                    if (floatWindow != null) {
                        floatWindow.removeFromWindow();
                    }
                }
            });
            floatWindow.attachToWindow();
            updateTips();
        }
    }

    private void refreshPhotoAndVideo() {
        loadLadyPhoto();
        attachVideoView();
    }

    /**
     * Tries the cached URL first, then LadyManager's cached detail, and only then an asynchronous
     * query whose reply arrives through MSG_DETAIL_LOADED.
     */
    private void loadLadyPhoto() {
        if (TextUtils.isEmpty(photoUrl)) {
            LadyManager ladyManager = LadyManager.getInstance();
            LadyDetail detail = ladyManager.getLadyDetail(targetId);
            if (detail != null) {
                photoUrl = detail.photoURL;
                floatWindow.loadPhoto(photoUrl);
            } else {
                // Captures the id at request time, so the handler can tell whether the target
                // changed before the reply came.
                final String requestedId = targetId;
                ladyManager.queryLadyDetail(targetId, new LadyManager.LadyDetailCallback() {
                    @Override
                    public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                        Message message = Message.obtain();
                        message.what = MSG_DETAIL_LOADED;
                        message.obj = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                        message.getData().putString("targetId", requestedId);
                        // Posted to the handler rather than touching the window from inside the
                        // callback.
                        handler.sendMessage(message);
                    }
                });
            }
        } else {
            floatWindow.loadPhoto(photoUrl);
        }
    }

    private void showPhotoView() {
        if (floatWindow != null) {
            floatWindow.showPhoto();
        }
    }

    private void showVideoView() {
        if (floatWindow != null) {
            floatWindow.showVideo();
        }
    }

    /**
     * Binds the remote stream to the window's background SurfaceView only while the session is
     * Connecting or Videoing. The size is 160 x 120 dp converted to pixels. In other states the
     * call does nothing, and MSG_INVITE_FINISH tries again later.
     */
    private void attachVideoView() {
        if (floatWindow != null) {
            LCCamShareClient.CamShareClientStatus status = camShareClient.getCamShareStatus(targetId);
            if (status == LCCamShareClient.CamShareClientStatus.Connecting
                    || status == LCCamShareClient.CamShareClientStatus.Videoing) {
                SurfaceView surfaceView = floatWindow.getBgSurfaceView();
                camShareClient.attachVideoView(targetId, surfaceView, DisplayUtil.dip2px(appContext, FloatWindowView.FLOAT_WIDTH_DP), DisplayUtil.dip2px(appContext, FloatWindowView.FLOAT_HEIGHT_DP));
            }
        }
    }

    /**
     * Called on a target switch and in dismiss. It uses the targetId still in force, so show must
     * call it before it overwrites targetId.
     */
    private void detachVideoView() {
        SurfaceView surfaceView = floatWindow.getBgSurfaceView();
        camShareClient.detachVideoView(targetId, surfaceView);
    }

    /**
     * Maps the client status to tip text. Inviting names the target. A timed-out or refused
     * invite, or CamshareError, shows a message and dismisses after 3000 ms. Any other invite
     * error dismisses at once. Connecting or Videoing switches to video with an empty tip, and
     * FloatWindowView.setTips hides its mask when the text is empty.
     */
    private void updateTips() {
        String tips = "";
        LCCamShareClient.CamShareClientStatus status = camShareClient.getCamShareStatus(targetId);
        LCCamShareClient.CamShareClientErrorType errorType = camShareClient.getCamShareErrorType(targetId);
        if (status == LCCamShareClient.CamShareClientStatus.Inviting) {
            // The string resource is used as a format pattern, with targetName as its only
            // argument.
            tips = String.format(appContext.getString(R.string.camshare_floating_invite_tips), targetName);
        } else if (status == LCCamShareClient.CamShareClientStatus.InviteAnswerError) {
            if (errorType == LCCamShareClient.CamShareClientErrorType.CamshareInviteOverTime
                    || errorType == LCCamShareClient.CamShareClientErrorType.CamshareInviteRefuse) {
                tips = appContext.getResources().getString(R.string.camshare_float_invite_failed);
                scheduleDismiss();
            } else {
                // dismiss leaves floatWindow set, so the setTips call below still runs on the view
                // that was just removed.
                dismiss();
            }
        } else if (status == LCCamShareClient.CamShareClientStatus.CamshareError) {
            tips = appContext.getResources().getString(R.string.camshare_float_finished);
            scheduleDismiss();
        } else if (status == LCCamShareClient.CamShareClientStatus.Videoing
                || status == LCCamShareClient.CamShareClientStatus.Connecting) {
            showVideoView();
        }
        if (floatWindow != null) {
            floatWindow.setTips(tips);
        }
    }

    private void showOverTwoMinutesTip() {
        if (floatWindow != null) {
            floatWindow.setTips(appContext.getResources().getString(R.string.camshare_float_over2minutes));
        }
    }

    @Override
    public void onCamShareInviteFinish(boolean isSuccess, boolean isInvite, LCCamShareClient.CamShareClientErrorType errorType, String userId, String inviteId) {
        Log.i(TAG, "onCamShareInviteFinish isSuccess： " + isSuccess + " errorType: " + errorType + " userId: " + userId + " inviteId: " + inviteId);
        // Events for other users are dropped. The rest are handed to the handler thread.
        if (userId.equals(targetId)) {
            Message message = Message.obtain();
            message.what = MSG_INVITE_FINISH;
            message.arg1 = isSuccess ? 1 : 0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onCamShareFailed(String userId, LCCamShareClient.CamShareClientErrorType errType) {
        Log.i(TAG, "onCamShareClientFailed userId： " + userId + " errType: " + errType);
        if (userId.equals(targetId)) {
            Message message = Message.obtain();
            message.what = MSG_CLIENT_FAILED;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onOtherEvent(String userId) {
        Log.i(TAG, "onCamshareBackgroudOver2Minutes userId： " + userId);
        // Any onOtherEvent for the current target shows the over-two-minutes tip.
        if (userId.equals(targetId)) {
            Message message = Message.obtain();
            message.what = MSG_OVER_TWO_MINUTES;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onCamShareInviteStart(String userId) {
        Log.i(TAG, "onCamShareInviteStart userId： " + userId);
    }

    @Override
    public void onLadyOffline(String userId) {

    }

    @Override
    public void onStreamMediaConnected(String userId) {
        Log.i(TAG, "onStreamMediaConnected userId： " + userId);
        // Media connected for the current target switches the window from the photo to the video
        // surface.
        if (userId.equals(targetId)) {
            Message message = Message.obtain();
            message.what = MSG_MEDIA_CONNECTED;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onStreamMediaReconnect(String userId) {
        Log.i(TAG, "onStreamMediaReconnect userId： " + userId);
    }

    @Override
    public void onLadyPhotoReady(String userId) {
    }

    /**
     * The teardown runs once per show. It cancels a pending auto-dismiss, removes the overlay,
     * detaches the remote video and the record surface, releases the client's video and
     * unregisters this listener. floatWindow and the target fields are left in place; the next
     * show sets new target fields, and showFloatWindow builds a new window.
     */
    public void dismiss() {
        if (showing) {
            showing = false;
            handler.removeCallbacks(dismissRunnable);
            if (floatWindow != null) {
                floatWindow.removeFromWindow();
            }
            detachVideoView();
            if (surfaceHolder != null) {
                camShareClient.detachRecordSurface(surfaceHolder);
            }
            camShareClient.releaseCamShareVideo();
            camShareClient.removeCamShareListener(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Does nothing without overlay permission, including registering the listener. A new target
     * while the window is showing first detaches the old stream and clears the photo cache, and
     * the first show registers the listener. Both paths then build or refresh the window and
     * reload the photo and video.
     */
    public void show(String targetId, String targetName) {
        if (!AndPermission.hasPermission(appContext, Permission.OVERLAYWINDOW)) {
            return;
        }

        if (showing) {
            if (!targetId.equals(this.targetId)) {
                // Must run before targetId changes, because detachVideoView uses the current
                // targetId.
                detachVideoView();
                this.targetId = targetId;
                this.targetName = targetName;
                this.photoUrl = "";
            }
        } else {
            this.targetId = targetId;
            this.targetName = targetName;
            this.photoUrl = "";
            camShareClient.addCamShareListener(this);
        }

        showFloatWindow();
        refreshPhotoAndVideo();
    }

    /**
     * Dismisses after 3000 ms. Every call posts the same runnable; dismiss removes any that are
     * still pending.
     */
    private void scheduleDismiss() {
        handler.postDelayed(dismissRunnable, 3000);
    }

    /**
     * A single instance, so removeCallbacks in dismiss can cancel every pending post of it.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

}
