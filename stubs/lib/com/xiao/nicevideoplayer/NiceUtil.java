package com.xiao.nicevideoplayer;

import java.util.Locale;

/**
 * Stands in for NiceUtil of the nicevideoplayer library (not served by any registry): time
 * formatting for the video screens. Written from the callers.
 */
public class NiceUtil {

    /**
     * Formats a duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     * Negative values and values of a day or more give "00:00".
     */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24L * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
