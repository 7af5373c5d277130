/*
 * Names of the SharedPreferences keys shared by several SDK classes, kept in one place so that
 * readers and writers agree. Renaming one leaves any value already saved under the old name
 * unread.
 */
package com.wellevia.dfga.sdk.common;

/**
 * 本地存储使用的键名
 */
public class CommonKeys {
    public static final String EMULATOR_INFO = "preference_emulator_info";
    public static final String SEND_LIMIT = "preference_send_limit";
    public static final String SDK_VERSIONS = "preference_sdk_versions";
    public static final String AD_START_REPORTED = "preference_ad_start_reported";
    public static final String SP_KEY_IS_COLLATE_APP_VERSION = "preference_collate_app_version";
}
