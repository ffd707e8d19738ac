/*
 * Declares a chainable permission request: the setters return a Request, so the permissions,
 * request code, rationale listener and callback can be set before start() runs it.
 */
package com.quatelin.baselibs.sysPermissions;

import androidx.annotation.NonNull;

public interface Request {
    @NonNull
    Request permission(String... permissions);
    @NonNull
    Request permission(String[]... permissions);

    @NonNull
    Request requestCode(int requestCode);

    @NonNull
    Request rationale(RationaleListener listener);

    Request callback(Object callback);

    @Deprecated
    void send();

    void start();
}
