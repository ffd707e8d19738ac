package com.quatelin.baselibs.appsflyer;

/**
 * Time checks of the app-open tracking.
 */
public class AppsFlyerTimeStampUtil {

    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Whether a day or more (milliseconds) lies between the two times.
     */
    public static boolean isOverOneDay(long fromTime, long toTime) {
        return Math.abs(toTime - fromTime) >= ONE_DAY_MS;
    }
}
