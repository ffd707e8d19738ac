package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Router of the chenenyu router (not served by any registry): opens the activity
 * that a route name stands for. Route names and interceptors are registered through tables; a
 * route's query parameters become string extras. Written from the callers.
 */
public class Router {

    private static final String TAG = "Router";

    private static final Map<String, Class<?>> sRoutes = new HashMap<>();
    private static final Map<Class<?>, Class<? extends RouteInterceptor>> sInterceptors = new HashMap<>();
    private static boolean sDebuggable;

    /** Sets the router up; with debuggable, routes that open nothing are logged. */
    public static synchronized void initialize(Context context, boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static synchronized void handleRouteTable(RouteTable routeTable) {
        if (routeTable != null) {
            routeTable.handle(sRoutes);
        }
    }

    public static synchronized void handleInterceptorTable(InterceptorTable interceptorTable) {
        if (interceptorTable != null) {
            interceptorTable.handle(sInterceptors);
        }
    }

    public static Builder build(String path) {
        return new Builder(Uri.parse(path == null ? "" : path));
    }

    public static Builder build(Uri uri) {
        return new Builder(uri);
    }

    static synchronized Class<?> findActivity(Uri uri) {
        String route = uri.toString();
        Class<?> target = sRoutes.get(route);
        if (target == null && route.indexOf('?') >= 0) {
            target = sRoutes.get(route.substring(0, route.indexOf('?')));
        }
        return target;
    }

    static synchronized Class<? extends RouteInterceptor> findInterceptor(Class<?> target) {
        return sInterceptors.get(target);
    }

    /** A route about to be opened. */
    public static class Builder {
        private final RouteRequest request;

        Builder(Uri uri) {
            request = new RouteRequest(uri);
        }

        /** Opens the activity for a result with this code when go() gets an activity. */
        public Builder requestCode(int requestCode) {
            request.setRequestCode(requestCode);
            return this;
        }

        public Builder with(String key, String value) {
            request.getExtras().putString(key, value);
            return this;
        }

        public Builder addFlags(int flags) {
            request.addFlags(flags);
            return this;
        }

        /**
         * Opens the route's activity, unless no activity is registered for it or its interceptor
         * stops it. Returns whether the activity was started.
         */
        public boolean go(Context context) {
            Class<?> target = findActivity(request.getUri());
            if (target == null) {
                if (sDebuggable) {
                    Log.w(TAG, "No activity for route " + request.getUri());
                }
                return false;
            }
            Class<? extends RouteInterceptor> interceptorClass = findInterceptor(target);
            if (interceptorClass != null) {
                try {
                    RouteInterceptor interceptor = interceptorClass.newInstance();
                    if (interceptor.intercept(context, request)) {
                        return false;
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("Can not create interceptor " + interceptorClass, e);
                }
            }
            Intent intent = new Intent(context, target);
            Uri uri = request.getUri();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
            intent.putExtras(request.getExtras());
            intent.addFlags(request.getFlags());
            if (context instanceof Activity) {
                if (request.getRequestCode() >= 0) {
                    ((Activity) context).startActivityForResult(intent, request.getRequestCode());
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        }
    }
}
