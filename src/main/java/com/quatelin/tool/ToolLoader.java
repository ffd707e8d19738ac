package com.quatelin.tool;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.baselibs.util.Log;

/**
 * Third step of AppBootstrap.start: ties the tools to the application's memory events. The image
 * pipeline is built with no memory-trim registry of its own, so its decoded images are dropped
 * here when the system runs low on memory or the app goes to the background.
 */
public class ToolLoader {
    private static final String TAG = ToolLoader.class.getSimpleName();

    public void load(Application application) {
        if (null == application) {
            return;
        }
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    clearImageMemory();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                clearImageMemory();
            }
        });
    }

    private static void clearImageMemory() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
            Log.i(TAG, "image memory caches cleared");
        }
    }
}
