package com.quatelin.baselibs.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners when the app comes to the front (its first activity starts)
 * and goes to the back (its last activity stops), and keeps the activity on top.
 */
public class AppFrontBackHelper {

    private static AppFrontBackHelper instance;

    private final List<OnAppStatusListener> listeners = new ArrayList<>();
    private WeakReference<Activity> topActivity;
    private int startedCount = 0;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1) {
                for (OnAppStatusListener l : copyListeners()) {
                    l.onFront();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount <= 0) {
                startedCount = 0;
                for (OnAppStatusListener l : copyListeners()) {
                    l.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity != null && topActivity.get() == activity) {
                topActivity = null;
            }
        }
    };

    private AppFrontBackHelper(Application application) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static synchronized AppFrontBackHelper newInstance(Application application) {
        if (instance == null) {
            instance = new AppFrontBackHelper(application);
        }
        return instance;
    }

    /**
     * Null until newInstance has been called.
     */
    public static AppFrontBackHelper getInstance() {
        return instance;
    }

    private synchronized List<OnAppStatusListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    public synchronized void register(OnAppStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegister(OnAppStatusListener listener) {
        listeners.remove(listener);
    }

    public Activity getCurrentTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }


    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
