package com.quatelin.baselibs.sysPermissions;

import com.quatelin.baselibs.sysPermissions.manager.RxPermissionConfig;

/**
 * Permission groups checked with AndPermission.hasPermission.
 */
public final class Permission {

    /** Drawing over other apps (the floating windows), granted in the system settings. */
    public static final String[] OVERLAYWINDOW = RxPermissionConfig.OVERLAYWINDOW;

    private Permission() {

    }
}
