package com.tortatix.zhuxian;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortatix.zhuxian";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 211510;
  public static final String VERSION_NAME = "2.1151.0";
}
