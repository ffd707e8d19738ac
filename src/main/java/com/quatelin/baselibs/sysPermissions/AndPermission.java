package com.quatelin.baselibs.sysPermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.sysPermissions.manager.RxPermissionConfig;

/**
 * Whether permissions are granted. The overlay window permission is asked of the system settings
 * (Settings.canDrawOverlays), the others of the package manager.
 */
public class AndPermission {

    public static boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (RxPermissionConfig.OVERLAYWINDOW[0].equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        if ("android.permission.POST_NOTIFICATIONS".equals(permission)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
