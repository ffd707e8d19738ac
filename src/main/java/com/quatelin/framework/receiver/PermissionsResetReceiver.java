/*
 * Waits for the com.quatelin.action.APP_PERMISSION_RESET broadcast and responds by restarting the
 * UI at DefaultNewActivity in a fresh task; any other action is ignored.
 */
package com.quatelin.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatelin.dating.DefaultNewActivity;

public class PermissionsResetReceiver extends BroadcastReceiver {
    private static final String TAG = PermissionsResetReceiver.class.getSimpleName();


    private  void  launchDefaultActivity(Context context){
       Intent intent =  new Intent(context  , DefaultNewActivity.class) ;
        // NEW_TASK is required to start an activity from a receiver's context; combined with
        // CLEAR_TASK, it drops the existing task so back cannot return to old screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.quatelin.action.APP_PERMISSION_RESET".equals(intent.getAction())){
            launchDefaultActivity(context);
        }
    }


}
