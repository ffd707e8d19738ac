package com.quatelin.livemodule.liveshow.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;

/**
 * The member's last loaded profile, kept on the device so that the profile screen shows it at
 * once while it loads again.
 */
public class MyProfileCache {

    private static final String PREFS_NAME = "live_my_profile";
    private static final String KEY_PROFILE = "profile";

    public static void save(Context context, LSProfileItem profileItem) {
        if (context == null || profileItem == null) {
            return;
        }
        prefs(context).edit().putString(KEY_PROFILE, new Gson().toJson(profileItem)).apply();
    }

    /**
     * The profile kept, or null when there is none or it can't be read.
     */
    public static LSProfileItem get(Context context) {
        if (context == null) {
            return null;
        }
        String json = prefs(context).getString(KEY_PROFILE, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LSProfileItem.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
