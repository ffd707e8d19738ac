package com.quatelin.dating;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.quatelin.charmdating";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "4.1.0";
    public static final int VERSION_CODE = 410;
    public static final Boolean IS_ENABLED = true;
}
