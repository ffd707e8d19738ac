package com.quatelin.baselibs.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app-open times to upload: the time of the last counted open (milliseconds) and the
 * list of open times not yet uploaded (seconds, comma separated). Opens after sign-in and before
 * it are kept under separate keys.
 */
public class AppsFlyerSpUtil {

    private static final String PREFS_NAME = "appsflyer_open_track";
    private static final String KEY_OPEN_TIME = "open_time";
    private static final String KEY_OPEN_TIME_LIST = "open_time_list";
    private static final String SUFFIX_NO_AUTH = "_no_auth";
    private static final String SEPARATOR = ",";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getKeyOpenTime(boolean hasAuth) {
        return hasAuth ? KEY_OPEN_TIME : KEY_OPEN_TIME + SUFFIX_NO_AUTH;
    }

    public static String getKeyOpenTimeList(boolean hasAuth) {
        return hasAuth ? KEY_OPEN_TIME_LIST : KEY_OPEN_TIME_LIST + SUFFIX_NO_AUTH;
    }

    /**
     * The last counted open in milliseconds, 0 when there was none.
     */
    public static long getOpenTimeStampSp(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void saveOpenTimeStampSp(Context context, long openTime, String key) {
        prefs(context).edit().putLong(key, openTime).apply();
    }

    /**
     * The open times not yet uploaded, "" when there are none.
     */
    public static String getUploadTimeStampListSp(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Adds an open time (given in milliseconds, kept in seconds) to the list to upload.
     */
    public static synchronized void saveUploadTimeStamp(Context context, long openTime, String key) {
        String list = getUploadTimeStampListSp(context, key);
        String value = String.valueOf(openTime / 1000);
        list = TextUtils.isEmpty(list) ? value : list + SEPARATOR + value;
        prefs(context).edit().putString(key, list).apply();
    }

    /**
     * The open times to upload in seconds, or null when there are none.
     */
    public static int[] getUploadTimeStamps(Context context, String key) {
        String list = getUploadTimeStampListSp(context, key);
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        List<Integer> values = new ArrayList<>();
        for (String part : list.split(SEPARATOR)) {
            try {
                values.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        if (values.isEmpty()) {
            return null;
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    public static void clearUploadTimeStampList(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
