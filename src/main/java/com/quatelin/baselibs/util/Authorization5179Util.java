package com.quatelin.baselibs.util;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * The basic authorization that the demo build's test servers ask of every web request: the
 * same account that QpidApplication gives RequestJni.SetAuthorization for the demo build.
 */
public class Authorization5179Util {

    private static final String HEADER_KEY = "Authorization";
    private static final String DEMO_USER = "test";
    private static final String DEMO_PASSWORD = "<DEMO_AUTH_PASSWORD>";

    public static String getDemoAuthorizationHeaderKey() {
        return HEADER_KEY;
    }

    public static String getDemoAuthorizationHeaderValue() {
        String credentials = DEMO_USER + ":" + DEMO_PASSWORD;
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    public static Map<String, String> getDemoAuthorizationHeaderMap() {
        Map<String, String> header = new HashMap<>();
        header.put(getDemoAuthorizationHeaderKey(), getDemoAuthorizationHeaderValue());
        return header;
    }
}
