package app.chat.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The live chat theme configuration: fetched from the server once (getThemeConfig) or again
 * (requestThemeConfig), kept in memory, and looked up by theme. Callers that ask while a fetch
 * runs are all answered when it ends; answers come on the main thread.
 */
public class ThemeRequestManager {

    private static final String TAG = ThemeRequestManager.class.getSimpleName();
    private static final String SUFFIX_IMAGE = ".png";

    private static ThemeRequestManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ThemeConfig themeConfig;
    private boolean requesting = false;
    private final List<OnGetThemeConfigCallback> pendingCallbacks = new ArrayList<>();

    private ThemeRequestManager() {

    }

    public static synchronized ThemeRequestManager getInstance() {
        if (instance == null) {
            instance = new ThemeRequestManager();
        }
        return instance;
    }

    /**
     * Answers with the kept configuration, or fetches it when there is none yet.
     */
    public void getThemeConfig(String sessionId, String userId, final OnGetThemeConfigCallback callback) {
        final ThemeConfig config;
        synchronized (this) {
            config = themeConfig;
        }
        if (config != null) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.OnGetThemeConfig(true, "", "", config);
                    }
                });
            }
            return;
        }
        requestThemeConfig(sessionId, userId, callback);
    }

    /**
     * Fetches the configuration from the server and keeps it when the fetch succeeds.
     */
    public void requestThemeConfig(String sessionId, String userId, OnGetThemeConfigCallback callback) {
        synchronized (this) {
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
            if (requesting) {
                return;
            }
            requesting = true;
        }
        RequestJniLiveChat.GetThemeConfig(sessionId, userId, new OnGetThemeConfigCallback() {
            @Override
            public void OnGetThemeConfig(final boolean isSuccess, final String errno, final String errmsg, final ThemeConfig item) {
                final List<OnGetThemeConfigCallback> callbacks;
                synchronized (ThemeRequestManager.this) {
                    requesting = false;
                    if (isSuccess && item != null) {
                        themeConfig = item;
                    } else {
                        Log.e(TAG, "GetThemeConfig fail, errno: " + errno + ", errmsg: " + errmsg);
                    }
                    callbacks = new ArrayList<>(pendingCallbacks);
                    pendingCallbacks.clear();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnGetThemeConfigCallback cb : callbacks) {
                            cb.OnGetThemeConfig(isSuccess, errno, errmsg, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * The theme of the kept configuration, or null.
     */
    public synchronized ThemeItem getThemeItem(String themeId) {
        if (themeConfig == null || themeConfig.themeList == null || TextUtils.isEmpty(themeId)) {
            return null;
        }
        for (ThemeItem item : themeConfig.themeList) {
            if (item != null && themeId.equals(item.themeId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The theme's picture: the configuration's theme path followed by the theme id and ".png";
     * the theme's thumbnail when there is no path; "" for an unknown theme.
     */
    public synchronized String getThemeImageUrl(String themeId) {
        if (TextUtils.isEmpty(themeId)) {
            return "";
        }
        if (themeConfig != null && !TextUtils.isEmpty(themeConfig.themePath)) {
            String path = themeConfig.themePath;
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            return path + themeId + SUFFIX_IMAGE;
        }
        ThemeItem item = getThemeItem(themeId);
        return item != null && item.thumbUrl != null ? item.thumbUrl : "";
    }
}
