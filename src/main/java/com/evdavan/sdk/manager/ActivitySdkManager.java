/*
 * Holds per-process forum state and an optional bridge to an external ActivitySDK class. The forum
 * config is kept only after a code 0 reply to requestForumInfo, and needRefresh marks the post
 * list for reloading. The external class is looked up by name at run time, so the app runs without
 * it.
 */
package com.evdavan.sdk.manager;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.FacialTicketInfo;
import com.evdavan.sdk.bean.TokenResponse;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.util.LogUtil;

public class ActivitySdkManager {
	private static final String TAG = "--ActivitySDKManager--";
	private static final ActivitySdkManager INSTANCE = new ActivitySdkManager();

	// 论坛配置(版块列表)，请求成功后缓存
	private TokenResponse forumConfig;
	// 当前账号的论坛资料
	private FacialTicketInfo forumInfo;
	// 帖子列表是否需要重新加载，例如回复之后
	private boolean needRefresh;

	public static ActivitySdkManager getInstance() {
		return INSTANCE;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	/**
	 * 缓存的论坛配置，没有请求成功过时为null
	 */
	public TokenResponse getForumInfo(Context context) {
		// The context is not used; this returns null until requestForumInfo has succeeded once.
		return forumConfig;
	}

	/**
	 * 请求论坛配置，成功时缓存
	 */
	public BaseResult<TokenResponse> requestForumInfo(Context context) {
		BaseResult<TokenResponse> result = new ApiClient(context).getForumConfig();
		// A failed request keeps any earlier cached config; the result is returned either way.
		if (result.getCode() == 0) {
			forumConfig = result.getResult();
		}
		return result;
	}

	public FacialTicketInfo getForumInfo() {
		return forumInfo;
	}

	public void saveForumInfo(FacialTicketInfo forumInfo) {
		this.forumInfo = forumInfo;
	}
	public static boolean hasActivitySdk() {
		try {
			Class.forName("com.wellevia.activity.ActivitySDK");
			return true;
		} catch (ClassNotFoundException e) {
			LogUtil.errorWithThrowable(TAG, "hasActivitySDK ", e);
			return false;
		}
	}
	
    public static void openUrlByReflection(Activity ac, String url) {
        try {
            Class<?> cls = Class.forName("com.wellevia.activity.ActivitySDK");
            // getInstance is static, so it is invoked with a null receiver; any reflective failure
            // is logged and the URL is not opened.
            Object instance = cls.getMethod("getInstance").invoke(null);
            cls.getMethod("showWebViewWithUrl", Activity.class, String.class).invoke(instance, ac, url);
        } catch (Exception e) {
        	LogUtil.errorWithThrowable(TAG, "openUrlByReflection error url:"+url, e);
        }
    }
}
