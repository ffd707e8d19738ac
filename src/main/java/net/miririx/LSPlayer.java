package net.miririx;

/**
 * Native live-stream player (pulls an RTMP stream, decodes it and hands out the frames). The
 * native side calls back through ILSPlayerCallback; its work is done by the native library.
 */
public class LSPlayer {

    /**
     * Calls from the native player, on its own threads.
     */
    public interface ILSPlayerCallback {
        /** The stream is connected. */
        void OnConnect(LSPlayer player);

        /** The stream was lost or stopped. */
        void OnDisconnect(LSPlayer player);

        /** One decoded video frame (RGBA). */
        void OnVideoFrame(LSPlayer player, byte[] data, int width, int height);
    }

    private long client = 0;
    private ILSPlayerCallback callback;
    private boolean playing = false;

    /**
     * Creates the native player.
     *
     * @return true when it is ready for playUrl
     */
    public synchronized boolean init(ILSPlayerCallback callback) {
        if (client == 0) {
            this.callback = callback;
            client = Create(new NativeCallback());
        }
        return client != 0;
    }

    public synchronized boolean isInitialized() {
        return client != 0;
    }

    /**
     * @param recordFilePath file the stream is also recorded to, or "" for none
     */
    public synchronized boolean playUrl(String url, String recordFilePath) {
        if (client == 0) {
            return false;
        }
        playing = PlayUrl(client, url, recordFilePath == null ? "" : recordFilePath);
        return playing;
    }

    public synchronized void stop() {
        if (client != 0) {
            Stop(client);
        }
        playing = false;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void setSilent(boolean silent) {
        if (client != 0) {
            SetSilent(client, silent);
        }
    }

    /**
     * Stops and frees the native player.
     */
    public synchronized void uninit() {
        if (client != 0) {
            Stop(client);
            Destroy(client);
            client = 0;
        }
        playing = false;
        callback = null;
    }

    /**
     * What the native side calls; passes the calls on with this player.
     */
    private class NativeCallback {
        public void OnConnect() {
            ILSPlayerCallback cb = callback;
            if (null != cb) cb.OnConnect(LSPlayer.this);
        }

        public void OnDisconnect() {
            synchronized (LSPlayer.this) {
                playing = false;
            }
            ILSPlayerCallback cb = callback;
            if (null != cb) cb.OnDisconnect(LSPlayer.this);
        }

        public void OnVideoFrame(byte[] data, int width, int height) {
            ILSPlayerCallback cb = callback;
            if (null != cb) cb.OnVideoFrame(LSPlayer.this, data, width, height);
        }
    }

    private static native long Create(Object callback);

    private static native void Destroy(long client);

    private static native boolean PlayUrl(long client, String url, String recordFilePath);

    private static native void Stop(long client);

    private static native void SetSilent(long client, boolean silent);
}
