package com.quatelin.baselibs.sysPermissions;

/**
 * Told when a permission request should first explain itself; the explanation then goes on with
 * the request or cancels it through the given Cancelable.
 */
public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Cancelable rationale);
}
