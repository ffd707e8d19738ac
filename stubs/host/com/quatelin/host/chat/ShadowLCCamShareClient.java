package com.quatelin.host.chat;

import android.view.Surface;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livechat.LCCamShareClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;

/**
 * STAND-IN, not the real cam share media client: a Robolectric shadow of the natives of
 * com.quatelin.livechat.LCCamShareClient (the QN cam share's stream client: the lady's video, the
 * man's camera, the stream server). The media are not rebuilt: a start with a server and both ids
 * is accepted and, later on the stand-ins' request thread, the stream reports itself connected and
 * the lady's first picture ready (onNativeConnected, onNativeLadyPhoto), the states LiveChatManager2
 * waits for. Surfaces and the local video switch are kept; stop and release end the stream.
 */
@Implements(value = LCCamShareClient.class, isInAndroidSdk = false)
public class ShadowLCCamShareClient {

    private static long nextHandle = 1;

    @RealObject
    private LCCamShareClient realClient;

    private long handle;
    private boolean started;
    private Surface videoSurface;
    private Surface recordSurface;
    private boolean localVideoEnabled;

    /** The stream's state, for tests and tries. */
    public boolean isStreaming() {
        synchronized (this) {
            return started;
        }
    }

    public Surface getVideoSurface() {
        synchronized (this) {
            return videoSurface;
        }
    }

    public Surface getRecordSurface() {
        synchronized (this) {
            return recordSurface;
        }
    }

    public boolean isLocalVideoEnabled() {
        synchronized (this) {
            return localVideoEnabled;
        }
    }

    private static boolean valid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    @Implementation
    protected long nativeCreate() {
        synchronized (ShadowLCCamShareClient.class) {
            handle = nextHandle++;
        }
        return handle;
    }

    @Implementation
    protected boolean nativeStart(long h, String serverUrl, String userId, String targetId, String sid, String siteId) {
        synchronized (this) {
            if (h == 0 || h != handle || !valid(serverUrl) || !valid(userId) || !valid(targetId)) {
                return false;
            }
            started = true;
        }
        JniCallbacks.post("LCCamShareClient.start", new Runnable() {
            @Override
            public void run() {
                synchronized (ShadowLCCamShareClient.this) {
                    if (!started) {
                        return;
                    }
                }
                report("onNativeConnected");
                report("onNativeLadyPhoto");
            }
        });
        return true;
    }

    @Implementation
    protected void nativeSetVideoSurface(long h, Surface surface, int width, int height) {
        synchronized (this) {
            if (h == handle) {
                videoSurface = surface;
            }
        }
    }

    @Implementation
    protected void nativeSetRecordSurface(long h, Surface surface) {
        synchronized (this) {
            if (h == handle) {
                recordSurface = surface;
            }
        }
    }

    @Implementation
    protected void nativeSetLocalVideoEnabled(long h, boolean enabled) {
        synchronized (this) {
            if (h == handle) {
                localVideoEnabled = enabled;
            }
        }
    }

    @Implementation
    protected void nativeStop(long h) {
        synchronized (this) {
            if (h == handle) {
                started = false;
            }
        }
    }

    @Implementation
    protected void nativeRelease(long h) {
        synchronized (this) {
            if (h == handle) {
                started = false;
                videoSurface = null;
                recordSurface = null;
                handle = 0;
            }
        }
    }

    /** Calls one of the client's package-private native callbacks. */
    private void report(String callback) {
        try {
            Method method = LCCamShareClient.class.getDeclaredMethod(callback);
            method.setAccessible(true);
            method.invoke(realClient);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LCCamShareClient." + callback, e);
        }
    }
}
