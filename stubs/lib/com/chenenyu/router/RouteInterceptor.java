package com.chenenyu.router;

import android.content.Context;

/**
 * Stands in for RouteInterceptor of the chenenyu router (not served by any registry): looks at a
 * route before its activity opens. Written from the callers.
 */
public interface RouteInterceptor {

    /** Returns true to stop the route (the activity is not opened). */
    boolean intercept(Context context, RouteRequest routeRequest);
}
