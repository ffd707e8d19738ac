package com.quatelin.baselibs.view.camera.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.baselibs.view.camera.PictureHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the device's pictures (between startWatch and stopWatch) and, after each change,
 * reads the list again and gives it to the registered listeners on the main thread.
 */
public class SystemPhotoChangeManager {

    private static final String TAG = SystemPhotoChangeManager.class.getSimpleName();
    private static final long RELOAD_DELAY_MS = 500;

    private static SystemPhotoChangeManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SystemPhotoChangeListener> listeners = new ArrayList<>();
    private boolean watching = false;

    private final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            PictureHelper.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final List<ImageBean> list = new AlbumHelper(context).getAlbumImageList();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (SystemPhotoChangeListener l : copyListeners()) {
                                l.onSystemPhotoChange(list);
                            }
                        }
                    });
                }
            });
        }
    };

    private final ContentObserver observer = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            // Several changes in a row (a burst of photos) give one reload.
            mainHandler.removeCallbacks(reloadTask);
            mainHandler.postDelayed(reloadTask, RELOAD_DELAY_MS);
        }
    };

    private SystemPhotoChangeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SystemPhotoChangeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SystemPhotoChangeManager(context);
        }
        return instance;
    }

    public synchronized void startWatch() {
        if (watching) {
            return;
        }
        try {
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            watching = true;
        } catch (Exception e) {
            Log.e(TAG, "startWatch fail: " + e.getMessage());
        }
    }

    public synchronized void stopWatch() {
        if (!watching) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(observer);
        mainHandler.removeCallbacks(reloadTask);
        watching = false;
    }

    private synchronized List<SystemPhotoChangeListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    public synchronized void registerListener(SystemPhotoChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(SystemPhotoChangeListener listener) {
        listeners.remove(listener);
    }
}
