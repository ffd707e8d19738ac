/*
 * Called by NotificationClickManager with the URL taken from a notification-click broadcast.
 */
package com.quatelin.baselibs.fcm.push.click;

import android.content.Context;

public interface NotificationClickCallback {
    void onNotificationClick(Context context, String url);
}
