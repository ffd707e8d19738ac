package com.quatelin.baselibs.ga;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;

import java.lang.reflect.Method;

/**
 * The Google advertising id. It is read once, off the main thread, from Google Play services'
 * AdvertisingIdClient where that library is in the app; without it, or when the user limits ad
 * tracking, the id is "". Callbacks run on the main thread.
 */
public class GaidManager {

    private static final String TAG = GaidManager.class.getSimpleName();
    private static final String CLIENT_CLASS = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    private static GaidManager instance;

    private Context context;
    private String gaid;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GaidManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GaidManager newInstance(Context context) {
        if (instance == null) {
            instance = new GaidManager(context);
        }
        return instance;
    }

    /**
     * Null until newInstance has been called.
     */
    public static GaidManager getInstance() {
        return instance;
    }

    public void loadGaid(final OnGetGaidCallback callback) {
        if (gaid != null) {
            deliver(callback, gaid);
            return;
        }
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                String id = readAdvertisingId();
                synchronized (GaidManager.this) {
                    gaid = id;
                }
                deliver(callback, id);
            }
        });
    }

    private void deliver(final OnGetGaidCallback callback, final String id) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetGaid(id);
            }
        });
    }

    private String readAdvertisingId() {
        try {
            Class<?> client = Class.forName(CLIENT_CLASS);
            Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getInfo.invoke(null, context);
            if (info == null) {
                return "";
            }
            Boolean limited = (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
            if (limited != null && limited) {
                return "";
            }
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            return TextUtils.isEmpty(id) ? "" : id;
        } catch (ClassNotFoundException e) {
            return "";
        } catch (Exception e) {
            Log.e(TAG, "readAdvertisingId fail: " + e.getMessage());
            return "";
        }
    }

    public interface OnGetGaidCallback {
        void onGetGaid(String gaid);
    }
}
