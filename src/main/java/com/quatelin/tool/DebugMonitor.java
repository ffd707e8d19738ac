package com.quatelin.tool;

import android.os.StrictMode;

import com.quatelin.baselibs.util.Log;

/**
 * Demo builds only: logs disk and network access on the main thread and leaked closeables or
 * activities (StrictMode, penalty log). stop puts the policies back as they were.
 */
public class DebugMonitor {
    private static final String TAG = DebugMonitor.class.getSimpleName();

    private static StrictMode.ThreadPolicy oldThreadPolicy;
    private static StrictMode.VmPolicy oldVmPolicy;

    public static synchronized void start() {
        if (null != oldThreadPolicy) {
            return;
        }
        oldThreadPolicy = StrictMode.getThreadPolicy();
        oldVmPolicy = StrictMode.getVmPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedClosableObjects()
                .detectActivityLeaks()
                .penaltyLog()
                .build());
        Log.i(TAG, "started");
    }

    public static synchronized void stop() {
        if (null == oldThreadPolicy) {
            return;
        }
        StrictMode.setThreadPolicy(oldThreadPolicy);
        StrictMode.setVmPolicy(oldVmPolicy);
        oldThreadPolicy = null;
        oldVmPolicy = null;
        Log.i(TAG, "stopped");
    }
}
