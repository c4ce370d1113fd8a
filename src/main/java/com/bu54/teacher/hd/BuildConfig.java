package com.bu54.teacher.hd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.bu54.teacher.hd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huaweils";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "v2.6.0";
  public static final boolean LOG_DEBUG = false;
}
