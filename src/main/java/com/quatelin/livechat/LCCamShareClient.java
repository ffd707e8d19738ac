package com.quatelin.livechat;

import android.view.Surface;

import com.quatelin.baselibs.util.Log;

/**
 * One cam share session with one lady: the invite state kept here, the stream media (her video,
 * the man's camera) in the native client. The native side reports through the on* methods below.
 */
public class LCCamShareClient {

    private static final String TAG = LCCamShareClient.class.getName();

    static {
        try {
            System.loadLibrary("camshareclient");
        } catch (Throwable e) {
            // 库不存在时由宿主环境提供实现
        }
    }

    /**
     * 会话状态
     */
    public enum CamShareClientStatus {
        Idle,               // 空闲
        Inviting,           // 男士邀请中
        Answering,          // 应答女士邀请中
        InviteAnswerError,  // 邀请/应答失败
        Connecting,         // 视频连接中
        Reconnecting,       // 视频重连中
        Videoing,           // 视频中
        CamshareError,      // 会话异常
    }

    /**
     * 错误类型
     */
    public enum CamShareClientErrorType {
        NONE,
        NORMAL,
        CamshareInviteOverTime,         // 邀请超时
        CamshareInviteRefuse,           // 女士拒绝
        CamshareInviteLimitedOverTime,  // 邀请受限
        CamshareServiceException,       // 服务异常
        CamshareTargetException,        // 对方异常（离线等）
        CamshareNoEnoughMoney,          // 余额不足
        CamshareNetworkException,       // 网络异常
        CamshareInBackgroudOvertime,    // 后台超时
        InLiveChatException,            // 已在livechat会话中
    }

    /**
     * 会话事件回调
     */
    public interface CamShareClientListener {
        default void onCamShareInviteFinish(boolean isSuccess, boolean isInvite, CamShareClientErrorType errType, String userId, String inviteId) {}
        /** Same event as onCamShareInviteFinish under the name some listeners use. */
        default void onCamShareInviteAnswer(boolean isSuccess, boolean isInvite, CamShareClientErrorType errType, String userId, String inviteId) {}
        void onCamShareInviteStart(String userId);
        void onCamShareFailed(String userId, CamShareClientErrorType errType);
        void onOtherEvent(String userId);
        void onLadyOffline(String userId);
        void onStreamMediaConnected(String userId);
        void onStreamMediaReconnect(String userId);
        void onLadyPhotoReady(String userId);
    }

    /**
     * 原生媒体客户端的事件回调（由LiveChatManager2接收）
     */
    interface StreamEventListener {
        void onStreamConnected(LCCamShareClient client);
        void onStreamReconnect(LCCamShareClient client);
        void onStreamDisconnected(LCCamShareClient client);
        void onLadyPhoto(LCCamShareClient client);
    }

    private final String targetId;
    private String targetName = "";
    private String inviteId = "";
    private boolean isInvite;           // true: 男士发起  false: 应答女士
    private CamShareClientStatus status = CamShareClientStatus.Idle;
    private CamShareClientErrorType errorType = CamShareClientErrorType.NONE;
    private boolean inBackground;
    private long backgroundTime;
    private boolean surfaceSwapped;
    private StreamEventListener streamListener;
    private long nativeHandle;

    public LCCamShareClient(String targetId) {
        this.targetId = targetId;
    }

    void setStreamEventListener(StreamEventListener listener) {
        this.streamListener = listener;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public synchronized String getInviteId() {
        return inviteId;
    }

    public synchronized boolean isInvite() {
        return isInvite;
    }

    public synchronized CamShareClientStatus getStatus() {
        return status;
    }

    public synchronized CamShareClientErrorType getErrorType() {
        return errorType;
    }

    /**
     * 会话占用中：邀请、应答、连接或视频中
     */
    public synchronized boolean isBusy() {
        return status == CamShareClientStatus.Inviting || status == CamShareClientStatus.Answering
                || status == CamShareClientStatus.Connecting || status == CamShareClientStatus.Reconnecting
                || status == CamShareClientStatus.Videoing;
    }

    synchronized void startInvite(String targetName, boolean isInvite) {
        this.targetName = targetName;
        this.isInvite = isInvite;
        this.errorType = CamShareClientErrorType.NONE;
        this.status = isInvite ? CamShareClientStatus.Inviting : CamShareClientStatus.Answering;
        Log.i(TAG, "startInvite targetId: " + targetId + " isInvite: " + isInvite);
    }

    synchronized void onInviteResult(boolean isSuccess, CamShareClientErrorType errType, String inviteId) {
        if (inviteId != null) {
            this.inviteId = inviteId;
        }
        if (isSuccess) {
            this.errorType = CamShareClientErrorType.NONE;
        } else {
            this.errorType = errType;
            this.status = CamShareClientStatus.InviteAnswerError;
        }
    }

    synchronized void setError(CamShareClientErrorType errType) {
        this.errorType = errType;
        this.status = CamShareClientStatus.CamshareError;
    }

    synchronized void setStatus(CamShareClientStatus status) {
        this.status = status;
    }

    synchronized void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
        this.backgroundTime = inBackground ? System.currentTimeMillis() : 0;
    }

    public synchronized boolean isInBackground() {
        return inBackground;
    }

    public synchronized long getBackgroundTime() {
        return backgroundTime;
    }

    public synchronized boolean isSurfaceSwapped() {
        return surfaceSwapped;
    }

    public synchronized void setSurfaceSwapped(boolean surfaceSwapped) {
        this.surfaceSwapped = surfaceSwapped;
    }

    /**
     * 连接视频流服务器
     */
    synchronized boolean startVideo(String serverUrl, String userId, String sid, String siteId) {
        if (nativeHandle == 0) {
            nativeHandle = nativeCreate();
        }
        boolean result = nativeHandle != 0 && nativeStart(nativeHandle, serverUrl, userId, targetId, sid, siteId);
        if (result) {
            status = CamShareClientStatus.Connecting;
        } else {
            setError(CamShareClientErrorType.CamshareServiceException);
        }
        return result;
    }

    synchronized void setVideoSurface(Surface surface, int width, int height) {
        if (nativeHandle != 0) {
            nativeSetVideoSurface(nativeHandle, surface, width, height);
        }
    }

    synchronized void setRecordSurface(Surface surface) {
        if (nativeHandle != 0) {
            nativeSetRecordSurface(nativeHandle, surface);
        }
    }

    synchronized void setLocalVideoEnabled(boolean enabled) {
        if (nativeHandle != 0) {
            nativeSetLocalVideoEnabled(nativeHandle, enabled);
        }
    }

    synchronized void stop() {
        if (nativeHandle != 0) {
            nativeStop(nativeHandle);
            nativeRelease(nativeHandle);
            nativeHandle = 0;
        }
        status = CamShareClientStatus.Idle;
    }

    // ---- native callbacks ----
    void onNativeConnected() {
        setStatus(CamShareClientStatus.Videoing);
        if (streamListener != null) {
            streamListener.onStreamConnected(this);
        }
    }

    void onNativeReconnect() {
        setStatus(CamShareClientStatus.Reconnecting);
        if (streamListener != null) {
            streamListener.onStreamReconnect(this);
        }
    }

    void onNativeDisconnected() {
        setError(CamShareClientErrorType.CamshareNetworkException);
        if (streamListener != null) {
            streamListener.onStreamDisconnected(this);
        }
    }

    void onNativeLadyPhoto() {
        if (streamListener != null) {
            streamListener.onLadyPhoto(this);
        }
    }

    private native long nativeCreate();

    private native boolean nativeStart(long handle, String serverUrl, String userId, String targetId, String sid, String siteId);

    private native void nativeSetVideoSurface(long handle, Surface surface, int width, int height);

    private native void nativeSetRecordSurface(long handle, Surface surface);

    private native void nativeSetLocalVideoEnabled(long handle, boolean enabled);

    private native void nativeStop(long handle);

    private native void nativeRelease(long handle);
}
