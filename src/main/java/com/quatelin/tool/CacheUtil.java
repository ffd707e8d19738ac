package com.quatelin.tool;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a local file on its own thread and reports to a callback on that thread.
 * The file is written to "path.tmp" and renamed to path when complete. One instance runs one
 * download at a time; download cancels the one before.
 */
public class CacheUtil {
    private static final String TAG = CacheUtil.class.getSimpleName();

    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;
    private static final String TEMP_SUFFIX = ".tmp";

    /**
     * Callback of download(url, path, DownloadCallback). A failure arrives at onFailed, which
     * passes it on to onError unless overridden.
     */
    public static abstract class DownloadCallback {
        public abstract void onSuccess(CacheUtil loader);

        public abstract void onProgress(CacheUtil loader, int progress);

        public void onFailed(CacheUtil loader) {
            onError(loader);
        }

        public void onError(CacheUtil loader) {
            Log.e(TAG, "download failed: %s", loader.getUrl());
        }
    }

    /**
     * Callback of download(url, path, FileDownloadCallback).
     */
    public interface FileDownloadCallback {
        void onSuccess(CacheUtil cacheUtil);

        void onFailure(CacheUtil cacheUtil);

        void onProgress(CacheUtil cacheUtil, int process);
    }

    private final Context context;

    private String url;
    private String path;

    /**
     * true once the last download has finished and the file is at path.
     */
    public boolean success = false;

    /**
     * false (default): a file already at path is taken as the result and nothing is fetched.
     */
    private boolean overwrite = false;

    /**
     * true (default): a partial temp file of an earlier attempt is continued with a Range request.
     */
    private boolean resumable = true;

    private volatile boolean cancelled = false;
    private volatile Thread worker;

    public CacheUtil(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void download(String url, String path, final DownloadCallback callback) {
        start(url, path, new Listener() {
            @Override
            public void onDone(boolean ok) {
                if (null == callback) return;
                if (ok) {
                    callback.onSuccess(CacheUtil.this);
                } else {
                    callback.onFailed(CacheUtil.this);
                }
            }

            @Override
            public void onProgress(int percent) {
                if (null != callback) callback.onProgress(CacheUtil.this, percent);
            }
        });
    }

    public void download(String url, String path, final FileDownloadCallback callback) {
        start(url, path, new Listener() {
            @Override
            public void onDone(boolean ok) {
                if (null == callback) return;
                if (ok) {
                    callback.onSuccess(CacheUtil.this);
                } else {
                    callback.onFailure(CacheUtil.this);
                }
            }

            @Override
            public void onProgress(int percent) {
                if (null != callback) callback.onProgress(CacheUtil.this, percent);
            }
        });
    }

    /**
     * Stops the running download; its callback gets no further call.
     */
    public void cancel() {
        cancelled = true;
        Thread t = worker;
        if (null != t) {
            t.interrupt();
        }
        worker = null;
        ToolManager.getInstance().removeDownload(this);
    }

    private interface Listener {
        void onDone(boolean ok);

        void onProgress(int percent);
    }

    private synchronized void start(final String url, final String path, final Listener listener) {
        cancel();
        this.url = url;
        this.path = path;
        this.success = false;
        this.cancelled = false;

        if (null == url || url.length() == 0 || null == path || path.length() == 0) {
            listener.onDone(false);
            return;
        }
        if (!overwrite) {
            File target = new File(path);
            if (target.isFile() && target.length() > 0) {
                success = true;
                listener.onDone(true);
                return;
            }
        }

        ToolManager.getInstance().addDownload(this);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = fetch(url, path, listener);
                if (isStale()) {
                    return;
                }
                ToolManager.getInstance().removeDownload(CacheUtil.this);
                success = ok;
                listener.onDone(ok);
            }
        }, TAG);
        worker = t;
        t.start();
    }

    /**
     * true on a download thread that was cancelled or replaced by a later download.
     */
    private boolean isStale() {
        return cancelled || worker != Thread.currentThread();
    }

    private boolean fetch(String url, String path, Listener listener) {
        File target = new File(path);
        File temp = new File(path + TEMP_SUFFIX);
        File dir = target.getParentFile();
        if (null != dir && !dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "fetch: can not create %s", dir.getAbsolutePath());
            return false;
        }
        if (!resumable && temp.exists()) {
            temp.delete();
        }
        long offset = temp.exists() ? temp.length() : 0;

        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file: start the temp file over.
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                Log.e(TAG, "fetch: http %d for %s", code, url);
                if (offset > 0 && code == 416) {
                    // The range lies past the end of the file: the next attempt starts over.
                    temp.delete();
                }
                return false;
            }
            long length = conn.getContentLength();
            long total = length > 0 ? length + offset : -1;

            in = conn.getInputStream();
            out = new RandomAccessFile(temp, "rw");
            out.setLength(offset);
            out.seek(offset);
            byte[] buffer = new byte[8 * 1024];
            long done = offset;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (isStale()) {
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            out.close();
            out = null;
            if (total > 0 && done < total) {
                Log.e(TAG, "fetch: short read %d of %d for %s", done, total, url);
                return false;
            }
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.e(TAG, "fetch: %s %s", url, e.toString());
            return false;
        } finally {
            closeQuietly(in);
            if (null != out) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(InputStream in) {
        if (null != in) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Empties the app's cache folders (internal and external) and the image pipeline's caches.
     * The modules' own caches are cleared by FileCacheManager.
     */
    public static void clearCacheDirectories() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
        Context context = ToolManager.getInstance().getContext();
        if (null == context) {
            return;
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (null == dir || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (null == files) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                Log.w(TAG, "can not delete %s", file.getAbsolutePath());
            }
        }
    }
}
