package com.quatelin.baselibs.fcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.interfaces.OnGcmGenerateRegisterIdCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;

/**
 * Gets the push registration id (the FCM token) off the main thread and hands it back on the
 * main thread; "" when there is none.
 */
public class FCMPushManager {

    private static final String TAG = FCMPushManager.class.getSimpleName();

    private static FCMPushManager instance;

    private Context context;
    private String senderId = "";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FCMPushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FCMPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new FCMPushManager(context);
        }
        return instance;
    }

    public void setSenderID(String senderId) {
        this.senderId = senderId == null ? "" : senderId;
    }

    public void generateRegId(final OnGcmGenerateRegisterIdCallback callback) {
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                String token = "";
                try {
                    token = InstanceIDUtil.getFCMToken();
                } catch (Exception e) {
                    Log.e(TAG, "generateRegId fail: " + e.getMessage());
                }
                if (TextUtils.isEmpty(token)) {
                    token = InstanceIDUtil.getGcmToken(context, senderId);
                }
                final String result = token == null ? "" : token;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGcmGenerateRegisterId(result);
                        }
                    }
                });
            }
        });
    }
}
