/*
 * Routes a tapped push notification. When the app bootstrap exists and reports started, the URL
 * goes to NotificationClickReceiverActivity; otherwise DefaultNewActivity is launched. In both
 * cases the bootstrap's openUrl then also receives the URL whenever an instance exists.
 */
package com.quatelin.core.notification;

import android.content.Context;
import android.content.Intent;

import app.bootstrap.AppBootstrap;

import com.quatelin.baselibs.fcm.push.click.NotificationClickCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.DefaultNewActivity;

public class NotificationClickCallbackImpl implements NotificationClickCallback {

    private static final String TAG = "com.quatelin.core.notification.NotificationClickCallbackImpl";
    @Override
    public void onNotificationClick(Context context, String url) {
        Log.i(TAG,"------------QNNotificationClickCallback url: "+url);
        if ((AppBootstrap.getInstance()!=null)&&(AppBootstrap.getInstance().isStarted())){
            NotificationClickReceiverActivity.start(context,url);
        }else {
            Intent intent = new Intent(context, DefaultNewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP
            // drops any activities above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        if (AppBootstrap.getInstance()!=null){
            AppBootstrap.getInstance().openUrl(url);
        }
    }
}
