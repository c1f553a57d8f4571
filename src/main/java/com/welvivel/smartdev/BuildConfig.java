package com.welvivel.smartdev;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.welvivel.smartdev";
  public static final String FLAVOR = "SufnMusicRelease";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "2.26.30_2611111844";
}
