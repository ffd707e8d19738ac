package com.quatelin.host.chat;

import com.quatelin.tool.CrashHandlerJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN, not the real native crash handler: a Robolectric shadow of the natives of
 * com.quatelin.tool.CrashHandlerJni. There is no native code to crash here, so no dump is ever
 * written; init records that the handler was installed and SetCrashLogDirectory keeps the folder
 * that the app chose, for tests and tries to read.
 */
@Implements(value = CrashHandlerJni.class, isInAndroidSdk = false)
public class ShadowCrashHandlerJni {

    private static boolean installed;
    private static String crashLogDirectory;

    @Implementation
    protected static synchronized void init() {
        installed = true;
    }

    @Implementation
    protected static synchronized void SetCrashLogDirectory(String directory) {
        crashLogDirectory = directory;
    }

    public static synchronized boolean isInstalled() {
        return installed;
    }

    /** The folder that the app set last, or null. */
    public static synchronized String getCrashLogDirectory() {
        return crashLogDirectory;
    }
}
