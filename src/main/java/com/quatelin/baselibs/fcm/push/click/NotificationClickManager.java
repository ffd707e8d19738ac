/*
 * Process-wide registry that passes one notification URL to every registered callback. newInstance
 * creates the single shared instance on its first call, and getInstance only returns it, so
 * newInstance has to run first. Adding, notifying and removing all lock the same list, so
 * registration from another thread waits while callbacks run. Callbacks are invoked on the thread
 * that calls notifyAllCallback.
 */
package com.quatelin.baselibs.fcm.push.click;

import android.content.Context;

import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NotificationClickManager {
    private static final String TAG = NotificationClickManager.class.getName();

    private List<NotificationClickCallback> mCallbackList = new ArrayList<>();
    private static NotificationClickManager notificationClickManager;
    private NotificationClickManager() {}

    /**
     * Returns null until newInstance has been called once.
     */
    public static NotificationClickManager getInstance() {
        return notificationClickManager;
    }

    public static NotificationClickManager newInstance(){
        Log.i(TAG,"------------" + "NotificationClickManager newInstance " + "------------------------");
        if(notificationClickManager == null) {
            notificationClickManager = new NotificationClickManager();
        }
        return notificationClickManager;
    }

    public void addNotificationClickCallback(NotificationClickCallback clickCallback){
        Log.i(TAG,"------------" + "NotificationClickManager add " + "------------------------");
        synchronized (mCallbackList) {
            // contains compares with equals, so registering the same callback twice keeps one
            // entry and it is notified once per notifyAllCallback call; a null callback can be
            // stored once and is skipped when notifying.
            if(!mCallbackList.contains(clickCallback)) {
                mCallbackList.add(clickCallback);
            }
        }
    }

    public void notifyAllCallback(Context context, String url){
        Log.i(TAG,"------------" + "NotificationClickManager notifyAllCallback: " + url);
        synchronized (mCallbackList) {
            // Callbacks run in registration order while the list lock is held.
            for(NotificationClickCallback clickCallback : mCallbackList) {
                if(clickCallback != null) {
                    clickCallback.onNotificationClick(context, url);
                }
            }
        }
    }

    public void removeNotificationClickCallback(NotificationClickCallback clickCallback){
        synchronized (mCallbackList) {
            mCallbackList.remove(clickCallback);
        }
    }
}
