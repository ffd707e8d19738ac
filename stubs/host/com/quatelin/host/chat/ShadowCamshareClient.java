package com.quatelin.host.chat;

import com.quatelin.camshare.CamshareClient;
import com.quatelin.camshare.CamshareClientJniCallback;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN, not the real cam share library: a Robolectric shadow of the natives of
 * com.quatelin.camshare.CamshareClient (the cam share server connection, the call, the video
 * coder, the camera frames). Nothing is rebuilt: a start logs the member of {@link MemberAccount}
 * in when the user and session are his (onLogin), a call made while logged in is answered
 * (onMakeCall), a hangup ends it (onHangup) and a stop disconnects (onDisconnect with no error),
 * each later on the stand-ins' request thread. The camera's frames are counted, not sent; no
 * video is received.
 */
@Implements(value = CamshareClient.class, isInAndroidSdk = false)
public class ShadowCamshareClient {

    private static long nextHandle = 1;

    private CamshareClientJniCallback callback;
    private long handle;
    private boolean connected;
    private boolean loggedIn;
    private boolean inCall;
    private int captureWidth;
    private int captureHeight;
    private int captureFps;
    private long framesPushed;

    /** How many camera frames the app handed over, for tests and tries. */
    public synchronized long getFramesPushed() {
        return framesPushed;
    }

    public synchronized boolean isInCall() {
        return inCall;
    }

    /** The capture size and frame rate last set: {width, height, fps}. */
    public synchronized int[] getCaptureCapability() {
        return new int[]{captureWidth, captureHeight, captureFps};
    }

    private static boolean valid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    private synchronized CamshareClientJniCallback callbackOf(long h) {
        return h != 0 && h == handle ? callback : null;
    }

    @Implementation
    protected long nativeCreate(CamshareClientJniCallback cb) {
        synchronized (this) {
            callback = cb;
            synchronized (ShadowCamshareClient.class) {
                handle = nextHandle++;
            }
            return handle;
        }
    }

    @Implementation
    protected boolean nativeStart(long h, String hostName, final String user, String domain, final String sid, int siteId) {
        final CamshareClientJniCallback cb = callbackOf(h);
        if (cb == null || !valid(hostName) || !valid(user)) {
            return false;
        }
        synchronized (this) {
            connected = true;
        }
        JniCallbacks.post("CamshareClient.Start", new Runnable() {
            @Override
            public void run() {
                MemberAccount member = MemberAccount.get();
                boolean ok = member.getMemberId().equals(user) && member.acceptsToken(sid, user);
                synchronized (ShadowCamshareClient.this) {
                    loggedIn = ok && connected;
                }
                cb.onLogin(ok);
            }
        });
        return true;
    }

    @Implementation
    protected boolean nativeMakeCall(long h, String destId, String serverId) {
        final CamshareClientJniCallback cb = callbackOf(h);
        synchronized (this) {
            if (cb == null || !loggedIn || !valid(destId)) {
                return false;
            }
            inCall = true;
        }
        JniCallbacks.post("CamshareClient.MakeCall", new Runnable() {
            @Override
            public void run() {
                cb.onMakeCall(true);
            }
        });
        return true;
    }

    @Implementation
    protected void nativeHangup(long h) {
        final CamshareClientJniCallback cb = callbackOf(h);
        synchronized (this) {
            if (cb == null || !inCall) {
                return;
            }
            inCall = false;
        }
        JniCallbacks.post("CamshareClient.Hangup", new Runnable() {
            @Override
            public void run() {
                cb.onHangup("hangup");
            }
        });
    }

    @Implementation
    protected void nativeSetCaptureCapability(long h, int width, int height, int maxFPS) {
        synchronized (this) {
            if (h == handle) {
                captureWidth = width;
                captureHeight = height;
                captureFps = maxFPS;
            }
        }
    }

    @Implementation
    protected void nativePushCaptureFrame(long h, byte[] data, int width, int height, int rotation, int facing) {
        synchronized (this) {
            if (h == handle && inCall) {
                framesPushed++;
            }
        }
    }

    @Implementation
    protected void nativeStop(long h) {
        final CamshareClientJniCallback cb = callbackOf(h);
        synchronized (this) {
            if (cb == null || !connected) {
                return;
            }
            connected = false;
            loggedIn = false;
            inCall = false;
        }
        JniCallbacks.post("CamshareClient.Stop", new Runnable() {
            @Override
            public void run() {
                cb.onDisconnect(CamshareClient.DisconnectErrorType.DisconnectErrorTypeNone.ordinal());
            }
        });
    }

    @Implementation
    protected void nativeRelease(long h) {
        synchronized (this) {
            if (h == handle) {
                handle = 0;
                callback = null;
            }
        }
    }
}
