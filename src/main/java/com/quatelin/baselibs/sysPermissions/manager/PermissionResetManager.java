package com.quatelin.baselibs.sysPermissions.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quatelin.baselibs.sysPermissions.AndPermission;

import java.util.HashSet;
import java.util.Set;

/**
 * When the user takes a permission back in the system settings, Android ends the app's process
 * and, on return, rebuilds the screens from their saved state in a new process that never went
 * through the start screen. This tells such a rebuilt screen (one with saved state) that a
 * permission it had before is now missing, so it can close and let the app start again.
 * The permissions seen granted are kept in the preferences, across processes.
 */
public class PermissionResetManager {

    private static final String PREFS_NAME = "permission_reset";
    private static final String KEY_GRANTED = "granted_permissions";

    private static long appStartTime = 0;

    /**
     * Marks the start of this process.
     */
    public static void initAppStartTime() {
        appStartTime = System.currentTimeMillis();
    }


    private static String[] watchedPermissions() {
        Set<String> all = new HashSet<>();
        addAll(all, RxPermissionConfig.BASE);
        addAll(all, RxPermissionConfig.VIDEO);
        addAll(all, RxPermissionConfig.PHOTO);
        addAll(all, RxPermissionConfig.AUDIO);
        return all.toArray(new String[0]);
    }

    private static void addAll(Set<String> set, String[] values) {
        if (values != null) {
            for (String v : values) {
                set.add(v);
            }
        }
    }

    /**
     * True when the screen is rebuilt from saved state and a permission granted before is no
     * longer granted. Records the permissions granted now either way.
     */
    public static boolean isPermissionReset(Context context, Bundle savedInstanceState) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> grantedBefore = sp.getStringSet(KEY_GRANTED, new HashSet<String>());
        Set<String> grantedNow = new HashSet<>();
        boolean revoked = false;
        for (String permission : watchedPermissions()) {
            if (AndPermission.hasPermission(context, permission)) {
                grantedNow.add(permission);
            } else if (grantedBefore.contains(permission)) {
                revoked = true;
            }
        }
        sp.edit().putStringSet(KEY_GRANTED, grantedNow).apply();
        return savedInstanceState != null && revoked;
    }
}
