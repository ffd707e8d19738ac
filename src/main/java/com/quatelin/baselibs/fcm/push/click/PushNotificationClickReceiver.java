/*
 * Handles broadcasts whose action is "action.push.notification": it reads the string stored under
 * "notificationParamsKey" and passes it, with the context, to every callback registered on
 * NotificationClickManager. Other actions, missing extras or a missing key are ignored.
 */
package com.quatelin.baselibs.fcm.push.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.Log;

public class PushNotificationClickReceiver extends BroadcastReceiver {
    private static final String TAG = PushNotificationClickReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG,"------------" + "onReceive " + "----------------");
        if ("action.push.notification".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("notificationParamsKey")) {
                String notificationUrl = bundle.getString("notificationParamsKey");
                Log.i(TAG,"------------" + "onReceive url: " + notificationUrl);
                // getInstance does not create the manager, so newInstance must have run in this
                // process before such a broadcast arrives; a key holding a null value still
                // notifies callbacks, with a null URL.
                NotificationClickManager.getInstance().notifyAllCallback(context, notificationUrl);
            }
        }
    }
}
