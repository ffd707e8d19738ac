package com.quatelin.tool;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application context for the tool package and the downloads that CacheUtil has running.
 * ToolInitializer gives it the context at start; WebSiteManager calls reset after a site switch,
 * because the running downloads and the decoded images belong to the site that was left.
 */
public class ToolManager {
    private static final String TAG = ToolManager.class.getSimpleName();

    private static ToolManager instance;

    private Context context;

    private final List<CacheUtil> runningDownloads = new ArrayList<CacheUtil>();

    private ToolManager() {
    }

    public synchronized static ToolManager getInstance() {
        if (null == instance) {
            instance = new ToolManager();
        }
        return instance;
    }

    /**
     * Keeps the application context, never an activity.
     */
    public void init(Context context) {
        if (null != context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }

    void addDownload(CacheUtil download) {
        synchronized (runningDownloads) {
            if (!runningDownloads.contains(download)) {
                runningDownloads.add(download);
            }
        }
    }

    void removeDownload(CacheUtil download) {
        synchronized (runningDownloads) {
            runningDownloads.remove(download);
        }
    }

    /**
     * Cancels every running download (their target paths lie under the old site's cache folder)
     * and drops the decoded images kept in memory. Disk caches stay.
     */
    public void reset() {
        List<CacheUtil> downloads;
        synchronized (runningDownloads) {
            downloads = new ArrayList<CacheUtil>(runningDownloads);
            runningDownloads.clear();
        }
        for (CacheUtil download : downloads) {
            download.cancel();
        }
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
        Log.i(TAG, "reset: cancelled %d downloads", downloads.size());
    }
}
