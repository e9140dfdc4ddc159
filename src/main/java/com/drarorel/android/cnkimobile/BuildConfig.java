package com.drarorel.android.cnkimobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.drarorel.android.cnkimobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int minSdk = 19;
  public static final boolean PREVIEW = false;
  public static final boolean TEST = false;
  public static final boolean canLog = false;
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "2.1.4";
}
