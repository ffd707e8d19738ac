package com.quatelin.baselibs.datacache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.GoogleReferrerItem;
import com.quatelin.baselibs.bean.NotificationSettingBean;
import com.quatelin.baselibs.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The core's preferences, shared by all sites: the chosen site, the last account, push settings,
 * the install referrer, and any Serializable object under a key (kept as Base64 of its Java
 * serialization).
 */
public class LocalCorePreferenceManager {

    private static final String TAG = LocalCorePreferenceManager.class.getSimpleName();

    private static final String PREFS_NAME = "local_core_preference";
    private static final String KEY_WEBSITE_TYPE_ORDINAL = "current_selected_website_type_ordinal";
    private static final String KEY_ACCOUNT_INFO = "account_info";
    private static final String KEY_NOTIFICATION_SETTINGS = "notification_settings";
    private static final String KEY_GOOGLE_REFERRER = "google_referrer";
    private static final String KEY_INSTALL_LOG_SUMMITED = "install_log_summited";
    private static final String KEY_SCHEDULE_OOO_HEADER = "schedule_one_on_one_list_header_";

    private SharedPreferences preferences;

    public LocalCorePreferenceManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the object under the key; null removes the key.
     */
    public void save(String key, Object object) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (object == null) {
            remove(key);
            return;
        }
        if (!(object instanceof Serializable)) {
            throw new IllegalArgumentException("not Serializable: " + object.getClass().getName());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException("save " + key + " fail", e);
        }
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    /**
     * The object kept under the key, or null when there is none or it cannot be read back.
     */
    public Object getObject(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String value = preferences.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            Log.e(TAG, "getObject " + key + " fail: " + e.getMessage());
            return null;
        }
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * -1 when no site has been chosen yet.
     */
    public int getCurrentSelectedWebSiteTypeOrdinal() {
        return preferences.getInt(KEY_WEBSITE_TYPE_ORDINAL, -1);
    }

    public void saveCurrentSelectedWebSiteTypeOrdinal(int ordinal) {
        preferences.edit().putInt(KEY_WEBSITE_TYPE_ORDINAL, ordinal).apply();
    }

    public void saveAccountInfo(AccountInfoBean accountInfo) {
        save(KEY_ACCOUNT_INFO, accountInfo);
    }

    public AccountInfoBean getAccountInfo() {
        Object object = getObject(KEY_ACCOUNT_INFO);
        return object instanceof AccountInfoBean ? (AccountInfoBean) object : null;
    }

    public void saveNotificationSettings(NotificationSettingBean settings) {
        save(KEY_NOTIFICATION_SETTINGS, settings);
    }

    /**
     * Null when the user has not set them.
     */
    public NotificationSettingBean getNotifcationSettings() {
        Object object = getObject(KEY_NOTIFICATION_SETTINGS);
        return object instanceof NotificationSettingBean ? (NotificationSettingBean) object : null;
    }

    public void saveGoogleReferrer(GoogleReferrerItem item) {
        save(KEY_GOOGLE_REFERRER, item);
    }

    public GoogleReferrerItem getGoogleReferrer() {
        Object object = getObject(KEY_GOOGLE_REFERRER);
        return object instanceof GoogleReferrerItem ? (GoogleReferrerItem) object : null;
    }

    public void saveInstallLogSummitedStatus() {
        preferences.edit().putBoolean(KEY_INSTALL_LOG_SUMMITED, true).apply();
    }

    public boolean getInstallLogSummitStatus() {
        return preferences.getBoolean(KEY_INSTALL_LOG_SUMMITED, false);
    }

    /**
     * Whether the schedule list's notification header of the type is shown; false once the user
     * closed it.
     */
    public void saveScheduleOneOnOneListHeader(int type, boolean isShow) {
        preferences.edit().putBoolean(KEY_SCHEDULE_OOO_HEADER + type, isShow).apply();
    }

    public boolean getScheduleOneOnOneListHeaderStatus(int type) {
        return preferences.getBoolean(KEY_SCHEDULE_OOO_HEADER + type, true);
    }
}
