package com.quatelin.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * Brings an image into a local file and decodes it: a file already at the path is used as it is,
 * else the url is downloaded into the path first. The result is reported on the main thread.
 */
public class ImageDownloader {

    public interface LoadCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFail();
    }

    private final CacheUtil cacheUtil;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled = false;

    public ImageDownloader(Context context) {
        this.cacheUtil = new CacheUtil(context);
    }

    /**
     * @param width  wanted width in px; the bitmap is sub-sampled down towards it, 0 or less keeps
     *               the full size
     * @param height wanted height in px, as width
     */
    public void load(String url, final String path, final int width, final int height, final LoadCallback callback) {
        cancelled = false;
        if (TextUtils.isEmpty(path)) {
            post(callback, null);
            return;
        }
        File file = new File(path);
        if (file.isFile() && file.length() > 0) {
            post(callback, decodeFile(path, width, height));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            post(callback, null);
            return;
        }
        cacheUtil.download(url, path, new CacheUtil.DownloadCallback() {
            @Override
            public void onSuccess(CacheUtil loader) {
                post(callback, decodeFile(path, width, height));
            }

            @Override
            public void onProgress(CacheUtil loader, int progress) {
            }

            @Override
            public void onFailed(CacheUtil loader) {
                post(callback, null);
            }
        });
    }

    public void cancel() {
        cancelled = true;
        cacheUtil.cancel();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void post(final LoadCallback callback, final Bitmap bitmap) {
        if (null == callback) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (null != bitmap) {
                    callback.onLoadSuccess(bitmap);
                } else {
                    callback.onLoadFail();
                }
            }
        });
    }

    /**
     * Decodes path with the largest power-of-two sample size that keeps the bitmap at least
     * width x height.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        } else if (width > 0 && options.outWidth > 0) {
            while (options.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
