package com.quatelin.baselibs.sysPermissions;

/**
 * Something the user may decline.
 */
public interface Cancelable {
    void cancel();
}
