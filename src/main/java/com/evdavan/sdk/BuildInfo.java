package com.evdavan.sdk;

/**
 * Build constants inlined into callers at compile time. Code compiled against other values keeps
 * its own copy until it is recompiled.
 */
public final class BuildInfo {
    /** 包名 */
    public static final String PACKAGE_NAME = "com.evdavan.sdk";

    /** 当前版本 versionName */
    public static final String VERSION_NAME = "4.350.0";
    /** 当前版本 versionCode */
    public static final int VERSION_CODE = 0;
    /** 打包类型 */
    public static final String BUILD_TYPE = "release";
    /** 打包时间 */
    public static final String BUILD_TIME = "2026-08-05 14:48";
    /** 构建哈希 */
    public static final String BUILD_HASH = "787f90ff";
    /** 是否为 debug 包 */
    public static final boolean IS_DEBUG = false;
}
