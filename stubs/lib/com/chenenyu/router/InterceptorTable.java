package com.chenenyu.router;

import java.util.Map;

/**
 * Stands in for InterceptorTable of the chenenyu router (not served by any registry): adds, per
 * target activity class, the interceptor that looks at routes to it. Written from the callers.
 */
public interface InterceptorTable {

    void handle(Map<Class<?>, Class<? extends RouteInterceptor>> map);
}
