package com.brimemex.bytedance.sdk.open.aweme.adapter.image.picasso;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.sdk.open.aweme.adapter.image.picasso";
  public static final String SDK_CHINA_NAME = "openpicasso-china-external";
  public static final String SDK_CHINA_VERSION = "0.2.0.8";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chinaexternal";
}
