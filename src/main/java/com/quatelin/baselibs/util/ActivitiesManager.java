package com.quatelin.baselibs.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities: the base screens add themselves when created and leave when
 * finished, so the top one is the current screen.
 */
public class ActivitiesManager {

    private static ActivitiesManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivitiesManager() {

    }

    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * The last activity added that is still open, or null.
     */
    public synchronized Activity currentActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Takes the activity off the stack and finishes it if it is still open.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
