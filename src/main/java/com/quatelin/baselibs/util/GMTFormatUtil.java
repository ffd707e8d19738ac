package com.quatelin.baselibs.util;

/**
 * Conversions between the servers' time stamps (seconds) and the device's (milliseconds).
 */
public class GMTFormatUtil {

    /**
     * Seconds to milliseconds.
     */
    public static long getTimeStampLong(int seconds) {
        return seconds * 1000L;
    }

    /**
     * Milliseconds to seconds.
     */
    public static int getTimeStampInt(long millis) {
        return (int) (millis / 1000L);
    }
}
