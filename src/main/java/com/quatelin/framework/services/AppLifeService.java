/*
 * Runs as a foreground service and shuts the whole app down when the user removes its task.
 * onCreate creates the notification channel first and then, on Android O and later, posts the
 * foreground notification on channel "channel_qn". onTaskRemoved cancels the app's notifications,
 * stops the photo watcher, stops itself and exits the process. Binding returns a ServiceBinder
 * that holds this instance.
 */
package com.quatelin.framework.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.dating.R;
import com.quatelin.view.notify.QNNotifySendManager;

/**
 * 应用生命周期服务，任务移除时关闭所有通知并退出进程
 */
public class AppLifeService extends Service {

    /**
     * Gives bound clients a direct reference to the service object; this only works for callers in
     * the same process.
     */
    public class ServiceBinder extends Binder {
        public final Service service;

        public ServiceBinder(Service service) {
            this.service = service;
        }
    }

    private final IBinder binder = new ServiceBinder(this);

    private void createForegroundChannel() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCenterManager.getInstance()
                .createNotificationChannel(nm,0, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the builder below, which names channel_qn; from Android O on, a notification
        // can only be posted on a channel that already exists.
        createForegroundChannel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_qn");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.logo_white_48dp);
            }
            else {
                builder.setSmallIcon(R.drawable.logo_40dp);
            }
            // Uses notification id 1; startForeground does not accept an id of 0.
            startForeground(1, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        QNNotifySendManager.getInstance().cancelAll();
        SystemPhotoChangeManager.getInstance(getApplicationContext()).stopWatch();
        stopSelf();
        // Ends the process right after stopSelf, so nothing scheduled after this point runs.
        System.exit(0);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }
}
