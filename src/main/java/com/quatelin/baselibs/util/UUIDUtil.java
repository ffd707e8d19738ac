package com.quatelin.baselibs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * One random id per install, made once by create and kept in the app's preferences.
 */
public class UUIDUtil {

    private static final String PREFS_NAME = "uuid_util";
    private static final String KEY_UUID = "uuid";

    private static String sUUID;

    public static synchronized void create(Context context) {
        getUUID(context);
    }

    public static synchronized String getUUID(Context context) {
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        sUUID = uuid;
        return sUUID;
    }
}
