package com.chenenyu.router;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stands in for RouteRequest of the chenenyu router (not served by any registry): the route being
 * opened, with its extras and request code. Written from the callers.
 */
public class RouteRequest {

    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int requestCode = -1;
    private int flags;

    public RouteRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** -1 when the activity is opened without waiting for a result. */
    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getFlags() {
        return flags;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }
}
