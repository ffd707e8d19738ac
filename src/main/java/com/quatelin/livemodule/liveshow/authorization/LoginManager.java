package com.quatelin.livemodule.liveshow.authorization;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestLoginCallback;
import com.quatelin.livemodule.httprequest.OnRequestSidCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Live module's sign-in: gets the site token when it has none, logs in to the live system
 * through the request layer and keeps the logged-in member's LoginItem. Listeners hear the
 * result on the main thread.
 */
public class LoginManager {

    private static final String TAG = LoginManager.class.getSimpleName();

    /**
     * 登录状态
     */
    public enum LoginStatus {
        Default,    // 未登录
        Logining,   // 登录中
        Logined     // 已登录
    }

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LoginListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private LoginStatus loginStatus = LoginStatus.Default;
    private LoginItem loginItem;
    /**
     * The site token and member id of the last sign-in, kept for signing in again after a
     * session timeout.
     */
    private String token;
    private String memberId;
    private String deviceId = "";

    private LoginManager() {
    }

    /**
     * The application context, for the app's version code; set by LiveShowManager.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    /**
     * The logged-in member, or null while not logged in.
     */
    public LoginItem getLoginItem() {
        return loginItem;
    }

    /**
     * The config synced from the server after sign-in, or null before it came.
     */
    public ConfigItem getConfigItem() {
        return ConfigManager.getInstance().getConfigItem();
    }

    /**
     * The config as known on this device: the synced one, or the default prices when none came
     * yet.
     */
    public ConfigItem getLocalConfigItem() {
        return ConfigManager.getInstance().getConfig();
    }

    public boolean addListener(LoginListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public boolean removeListener(LoginListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Signs in with the site token (sid) and member id that the site gave; with no token, the
     * token of the current site is asked for first.
     */
    public void loginByToken(String token, String memberId) {
        if (loginStatus == LoginStatus.Logining) {
            Log.d(TAG, "loginByToken: already logging in");
            return;
        }
        loginStatus = LoginStatus.Logining;
        if (TextUtils.isEmpty(token)) {
            requestToken();
        } else {
            this.token = token;
            this.memberId = memberId;
            requestLogin(token, memberId);
        }
    }

    /**
     * Signs in again with the token of the last sign-in, or a new one of the current site.
     */
    public void autoLogin() {
        loginByToken(token, memberId);
    }

    /**
     * Signs out: forgets the member and tells the listeners.
     */
    public void logout(final boolean isManual) {
        if (loginItem != null) {
            IMRoomManager.getInstance().logout();
            LiveChatManager.getInstance().Logout();
        }
        loginItem = null;
        loginStatus = LoginStatus.Default;
        if (isManual) {
            token = null;
            memberId = null;
        }
        ConfigManager.getInstance().clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LoginListener listener : listeners) {
                    listener.onLogout(isManual);
                }
            }
        });
    }

    private void requestToken() {
        WebSiteBean bean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (bean == null) {
            onLoginResult(false, -1, "", null);
            return;
        }
        LiveRequestOperator.getInstance().GetAuthToken(bean.getSiteId(), new OnRequestSidCallback() {
            @Override
            public void onRequestSid(boolean isSuccess, int errCode, String errMsg, String memberId, String localSid) {
                if (isSuccess && !TextUtils.isEmpty(localSid)) {
                    LoginManager.this.token = localSid;
                    LoginManager.this.memberId = memberId;
                    requestLogin(localSid, memberId);
                } else {
                    onLoginResult(false, errCode, errMsg, null);
                }
            }
        });
    }

    private void requestLogin(final String token, final String memberId) {
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                LoginManager.this.deviceId = deviceId;
                LiveRequestOperator.getInstance().Login(token, memberId, deviceId, getVersionCode(),
                        Build.MODEL, Build.MANUFACTURER, new OnRequestLoginCallback() {
                            @Override
                            public void onRequestLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
                                onLoginResult(isSuccess && item != null, errCode, errMsg, item);
                            }
                        });
            }
        });
    }

    private String getVersionCode() {
        String versionCode = "-1";
        if (context != null) {
            try {
                versionCode = String.valueOf(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "getVersionCode: %s", e.getMessage());
            }
        }
        return versionCode;
    }

    private void onLoginResult(final boolean isSuccess, final int errCode, final String errMsg, final LoginItem item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    loginItem = item;
                    loginStatus = LoginStatus.Logined;
                    // The prices of mail and premium video come with the config.
                    ConfigManager.getInstance().requestConfig(null).execute();
                    // The IM (rooms) and the live chat sign in with the Live token.
                    IMRoomManager.getInstance().login(item.userId, item.nickName, item.token);
                    LiveChatManager.getInstance().Login(item.userId, item.nickName, item.token, deviceId);
                } else {
                    loginItem = null;
                    loginStatus = LoginStatus.Default;
                }
                Log.d(TAG, "onLogin isSuccess: %b errCode: %d", isSuccess, errCode);
                for (LoginListener listener : listeners) {
                    listener.onLogin(isSuccess, errCode, errMsg, item);
                }
            }
        });
    }
}
