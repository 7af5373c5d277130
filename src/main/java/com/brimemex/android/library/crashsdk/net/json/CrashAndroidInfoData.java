package com.brimemex.android.library.crashsdk.net.json;

/**
 * 崩溃时的Android环境信息JSON；SDK当前不填写，不设置时不出现在请求中。
 */
public class CrashAndroidInfoData implements JsonData {
}
