package com.quatelin.baselibs.util;

/**
 * The app's log: android.util.Log behind one level switch. SetLevel takes an android.util.Log
 * priority (VERBOSE..ASSERT); a message below it is dropped. A message with arguments is
 * formatted with String.format first.
 */
public class Log {

    private static int sLevel = android.util.Log.VERBOSE;

    public static void SetLevel(int level) {
        sLevel = level;
    }

    public static int GetLevel() {
        return sLevel;
    }

    private static boolean isLoggable(int priority) {
        return priority >= sLevel;
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public static void v(String tag, String msg, Object... args) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, format(msg, args));
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, format(msg, args));
        }
    }

    /**
     * Debug message, as d.
     */
    public static void logD(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag, format(msg, args));
        }
    }
}
