package app.chat.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.OnQueryChatVirtualGiftCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.Gift;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.VirtualGiftItem;
import com.quatelin.request.item.VirtualGiftTypeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The virtual gifts of the QN site: the list with its types, fetched after each login and kept
 * per site (GiftCache), and where each gift's picture lies on the server and on the device.
 * A gift's picture is the list's path followed by the gift id and ".png"; the fallback address
 * is the same picture as ".jpg".
 */
public class GiftUrls implements LoginManager.LoginCallback {

    private static final String TAG = GiftUrls.class.getSimpleName();
    private static final String PREFS_NAME = "virtual_gift";
    private static final String KEY_PATH = "GiftPath_";
    private static final String SUFFIX_PICTURE = ".png";
    private static final String SUFFIX_FALLBACK = ".jpg";

    private static GiftUrls instance;

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String sessionId = "";
    private String userId = "";
    private boolean requesting = false;
    private boolean loaded = false;
    private List<Gift> giftList = new ArrayList<>();
    private List<VirtualGiftTypeItem> giftTypeList = new ArrayList<>();
    private String birthdayTypeId = "";
    private final List<VirtualGiftListener> pendingListeners = new ArrayList<>();

    private GiftUrls(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GiftUrls newInstance(Context context) {
        if (instance == null) {
            instance = new GiftUrls(context);
        }
        return instance;
    }

    /**
     * Null until newInstance has been called.
     */
    public static GiftUrls getInstance() {
        return instance;
    }

    private String siteKey() {
        WebSiteBean bean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        return bean == null ? "" : String.valueOf(bean.getSiteId());
    }

    private String getGiftPath() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_PATH + siteKey(), "");
    }

    private void saveGiftPath(String path) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_PATH + siteKey(), path == null ? "" : path).apply();
    }

    private String buildUrl(String vgid, String suffix) {
        String path = getGiftPath();
        if (TextUtils.isEmpty(vgid) || TextUtils.isEmpty(path)) {
            return "";
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        return path + vgid + suffix;
    }

    /**
     * The address of the gift's picture ("" before the gift list has been fetched).
     */
    public String getGiftUrl(String vgid) {
        return buildUrl(vgid, SUFFIX_PICTURE);
    }

    /**
     * The other address of the gift's picture, tried when the first fails.
     */
    public String getGiftFallbackUrl(String vgid) {
        return buildUrl(vgid, SUFFIX_FALLBACK);
    }

    public String getImageUrl(String vgid) {
        return getGiftUrl(vgid);
    }

    public String getPhotoUrl(String vgid) {
        return getGiftUrl(vgid);
    }

    /**
     * Where the gift's picture is kept on the device.
     */
    public String getGiftSavePath(String vgid) {
        if (TextUtils.isEmpty(vgid) || FileCacheManager.getInstance() == null) {
            return "";
        }
        return FileCacheManager.getInstance().getGiftLocalPath(vgid, SUFFIX_PICTURE);
    }

    public String getGiftFilePath(String vgid) {
        return getGiftSavePath(vgid);
    }

    public String getImagePath(String vgid) {
        return getGiftSavePath(vgid);
    }

    /**
     * Gives the gift list to the listener: at once when it is loaded, else after it has been
     * fetched (a failure is given as such).
     */
    public void getVirtualGiftList(String womanId, VirtualGiftListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            if (loaded) {
                final List<VirtualGiftTypeItem> types = new ArrayList<>(giftTypeList);
                final List<Gift> gifts = new ArrayList<>(giftList);
                final String birthday = birthdayTypeId;
                final VirtualGiftListener l = listener;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onGetVirtualGiftList(true, "", "", types, gifts, birthday);
                    }
                });
                return;
            }
            pendingListeners.add(listener);
        }
        requestGiftList();
    }

    private void requestGiftList() {
        synchronized (this) {
            if (requesting) {
                return;
            }
            if (TextUtils.isEmpty(sessionId)) {
                // Not logged in: answer from what was kept for the site, if anything.
                List<Gift> cached = GiftCache.loadGiftList(context);
                if (!cached.isEmpty()) {
                    giftList = cached;
                    loaded = true;
                    notifyPending(true, "", "");
                } else {
                    notifyPending(false, "", "");
                }
                return;
            }
            requesting = true;
        }
        RequestJniLiveChat.QueryChatVirtualGift(sessionId, userId, new OnQueryChatVirtualGiftCallback() {
            @Override
            public void OnQueryChatVirtualGift(boolean isSuccess, String errNo, String errmsg, VirtualGiftItem item) {
                synchronized (GiftUrls.this) {
                    requesting = false;
                    if (isSuccess && item != null) {
                        giftList = item.giftList == null ? new ArrayList<Gift>() : new ArrayList<>(Arrays.asList(item.giftList));
                        giftTypeList = item.giftTypeList == null ? new ArrayList<VirtualGiftTypeItem>()
                                : new ArrayList<>(Arrays.asList(item.giftTypeList));
                        birthdayTypeId = item.birthdayTypeId == null ? "" : item.birthdayTypeId;
                        saveGiftPath(item.path);
                        GiftCache.saveGiftList(context, giftList);
                        GiftCache.saveGiftVersion(context, item.version);
                        loaded = true;
                    } else {
                        Log.e(TAG, "QueryChatVirtualGift fail, errno: " + errNo + ", errmsg: " + errmsg);
                    }
                    notifyPending(isSuccess && item != null, errNo, errmsg);
                }
            }
        });
    }

    private synchronized void notifyPending(final boolean isSuccess, final String errno, final String errmsg) {
        final List<VirtualGiftListener> listeners = new ArrayList<>(pendingListeners);
        pendingListeners.clear();
        final List<VirtualGiftTypeItem> types = new ArrayList<>(giftTypeList);
        final List<Gift> gifts = new ArrayList<>(giftList);
        final String birthday = birthdayTypeId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VirtualGiftListener l : listeners) {
                    l.onGetVirtualGiftList(isSuccess, errno, errmsg, types, gifts, birthday);
                }
            }
        });
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
        if (isSuccess && item != null) {
            synchronized (this) {
                sessionId = item.sessionid == null ? "" : item.sessionid;
                userId = item.manid == null ? "" : item.manid;
                loaded = false;
            }
            requestGiftList();
        }
    }

    @Override
    public void OnLogout(boolean bActive) {
        synchronized (this) {
            sessionId = "";
            userId = "";
            loaded = false;
            giftList = new ArrayList<>();
            giftTypeList = new ArrayList<>();
            birthdayTypeId = "";
        }
    }

    public interface VirtualGiftListener {
        void onGetVirtualGiftList(boolean isSuccess, String errno, String errmsg,
                                  List<VirtualGiftTypeItem> giftTypeList, List<Gift> giftList, String birthdayTypeId);
    }
}
