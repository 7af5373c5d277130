package com.evdavan.sdk.manager;

import android.app.Activity;

import com.evdavan.sdk.util.LogUtil;

public class ActivitySdkManager {
	private static final String TAG = "--ActivitySDKManager--";
	/**
	 * Probes at run time for the optional activity SDK so the app can work without it; a missing
	 * class is logged and returns false.
	 */
	public static boolean hasActivitySdk() {
		try {
			Class.forName("com.wellevia.activity.ActivitySDK");
			return true;
		} catch (ClassNotFoundException e) {
			LogUtil.errorWithThrowable(TAG, "hasActivitySDK ", e);
			return false;
		}
	}
	
    /**
     * Any reflection failure, including a missing SDK or method, is logged and nothing is opened.
     */
    public static void openUrlByReflection(Activity ac, String url) {
        try {
            Class<?> cls = Class.forName("com.wellevia.activity.ActivitySDK");
            Object instance = cls.getMethod("getInstance").invoke(null);
            cls.getMethod("showWebViewWithUrl", Activity.class, String.class).invoke(instance, ac, url);
        } catch (Exception e) {
        	LogUtil.errorWithThrowable(TAG, "openUrlByReflection error url:"+url, e);
        }
    }
}
