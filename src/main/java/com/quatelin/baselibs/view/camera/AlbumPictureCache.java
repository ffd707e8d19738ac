package com.quatelin.baselibs.view.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows album pictures in a grid: each picture is decoded small (its thumbnail when there is
 * one) on the picture threads, kept in a memory cache by path, and handed to the callback on the
 * main thread with the source path, so the callback can tell a recycled view's stale result.
 */
public class AlbumPictureCache {

    private static final int MAX_SIDE = 256;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache;

    public AlbumPictureCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        PictureHelper.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bmp = decode(thumbPath);
                }
                if (bmp == null && !TextUtils.isEmpty(sourcePath)) {
                    bmp = decode(sourcePath);
                }
                if (bmp != null && callback != null) {
                    Bitmap handled = callback.onBitmapHandlerIntercept(sourcePath, bmp);
                    if (handled != null) {
                        bmp = handled;
                    }
                }
                if (bmp != null) {
                    cache.put(key, bmp);
                }
                final Bitmap result = bmp;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= MAX_SIDE && bounds.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface ImageCallback {
        /**
         * params[0] is the source path of the picture.
         */
        void imageLoad(ImageView imageView, Bitmap bmp, Object... params);

        /**
         * May give a changed bitmap to show instead; null keeps the decoded one.
         */
        Bitmap onBitmapHandlerIntercept(String filePath, Bitmap imageBmp);
    }
}
