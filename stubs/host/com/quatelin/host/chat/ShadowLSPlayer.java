package com.quatelin.host.chat;

import com.quatelin.host.server.JniCallbacks;

import net.miririx.LSPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN, not the real live-stream player: a Robolectric shadow of the natives of
 * net.miririx.LSPlayer (the RTMP puller, the decoders, the audio output). Nothing is pulled or
 * decoded: a player plays an address it can read (rtmp, http or https with a host), reports
 * OnConnect and keeps the address and the mute switch; stopping a playing stream reports
 * OnDisconnect. Both callbacks come later, on the stand-ins' request thread, through the callback
 * object given to Create. No frame is drawn.
 */
@Implements(value = LSPlayer.class, isInAndroidSdk = false)
public class ShadowLSPlayer {

    /** One native player. */
    static final class Player {
        final Object callback;
        String url = "";
        String recordFilePath = "";
        boolean playing;
        boolean silent;

        Player(Object callback) {
            this.callback = callback;
        }
    }

    private static final Map<Long, Player> players = new HashMap<>();
    private static long nextHandle = 1;

    private static synchronized Player player(long client) {
        return players.get(client);
    }

    /** The address that the player is playing, or null when it plays nothing; for tests and tries. */
    public static synchronized String playingUrl() {
        for (Player player : players.values()) {
            if (player.playing) {
                return player.url;
            }
        }
        return null;
    }

    /** True when a playing player is muted. */
    public static synchronized boolean isSilent() {
        for (Player player : players.values()) {
            if (player.playing) {
                return player.silent;
            }
        }
        return false;
    }

    static boolean readable(String url) {
        if (url == null) {
            return false;
        }
        int scheme = url.indexOf("://");
        if (scheme <= 0 || scheme + 3 >= url.length()) {
            return false;
        }
        String name = url.substring(0, scheme).toLowerCase();
        return name.equals("rtmp") || name.equals("http") || name.equals("https");
    }

    @Implementation
    protected static long Create(Object callback) {
        if (callback == null) {
            return 0;
        }
        synchronized (ShadowLSPlayer.class) {
            long handle = nextHandle++;
            players.put(handle, new Player(callback));
            return handle;
        }
    }

    @Implementation
    protected static void Destroy(long client) {
        synchronized (ShadowLSPlayer.class) {
            players.remove(client);
        }
    }

    @Implementation
    protected static boolean PlayUrl(long client, String url, String recordFilePath) {
        final Player player = player(client);
        if (player == null || !readable(url)) {
            return false;
        }
        synchronized (ShadowLSPlayer.class) {
            player.url = url;
            player.recordFilePath = recordFilePath == null ? "" : recordFilePath;
            player.playing = true;
        }
        JniCallbacks.post("LSPlayer.PlayUrl", new Runnable() {
            @Override
            public void run() {
                synchronized (ShadowLSPlayer.class) {
                    if (!player.playing) {
                        return;
                    }
                }
                call(player.callback, "OnConnect");
            }
        });
        return true;
    }

    @Implementation
    protected static void Stop(long client) {
        final Player player = player(client);
        if (player == null) {
            return;
        }
        synchronized (ShadowLSPlayer.class) {
            if (!player.playing) {
                return;
            }
            player.playing = false;
        }
        JniCallbacks.post("LSPlayer.Stop", new Runnable() {
            @Override
            public void run() {
                call(player.callback, "OnDisconnect");
            }
        });
    }

    @Implementation
    protected static void SetSilent(long client, boolean silent) {
        Player player = player(client);
        if (player != null) {
            synchronized (ShadowLSPlayer.class) {
                player.silent = silent;
            }
        }
    }

    /** Calls a no-argument method of the callback object, as the native side does by name. */
    private static void call(Object callback, String name) {
        try {
            Method method = callback.getClass().getMethod(name);
            method.setAccessible(true);
            method.invoke(callback);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LSPlayer callback " + name, e);
        }
    }
}
