/*
 * Holds fixed build constants for the app: its identifier, the release build type and debug turned
 * off.
 */
package com.quatelin.livemodule;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.quatelin.livemodule";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
