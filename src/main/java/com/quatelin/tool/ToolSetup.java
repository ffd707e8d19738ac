package com.quatelin.tool;

import android.app.Application;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Second step of AppBootstrap.start: installs the handler that writes uncaught Java exceptions
 * into the current site's crash folder, beside the dumps of CrashHandlerJni, so that the crash
 * report prompt finds and uploads them. The handler then hands the exception on to the one
 * installed before it.
 */
public class ToolSetup {
    private static final String TAG = ToolSetup.class.getSimpleName();

    private static boolean installed = false;

    public static synchronized void setup(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                writeCrashLog(thread, throwable);
                if (null != previous) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private static void writeCrashLog(Thread thread, Throwable throwable) {
        FileCacheManager cacheManager = FileCacheManager.getInstance();
        if (null == cacheManager) {
            return;
        }
        String dirPath = cacheManager.GetCrashInfoPath();
        if (null == dirPath || dirPath.length() == 0) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, "crash_java_" + time + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "writeCrashLog: %s", e.toString());
        } finally {
            if (null != writer) {
                writer.close();
            }
        }
    }
}
