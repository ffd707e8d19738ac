package com.quatelin.camshare;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.quatelin.camshare";
  public static final String BUILD_TYPE = "debug";
}
