/*
 * Acts as the share SDK's single entry point, as one enum constant. init builds an asset config
 * name from the channel and appId, loads it through ShareConfigParser keyed by appKey, hands the
 * parsed configs to ShareFactory and reports the outcome through the optional callback. share
 * checks its inputs and fails text-only actions with empty text through the action's callback.
 * Otherwise it stores the action in the ShareManager singleton and then starts OneShareActivity
 * with the given context.
 */
package com.brimemex.oneshare.open;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.oneshare.config.ConfigParser;
import com.brimemex.oneshare.config.ShareConfigParser;
import com.brimemex.oneshare.core.OneShareActivity;
import com.brimemex.oneshare.core.ShareFactory;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.douyin.DouYinShareHandler;
import com.brimemex.oneshare.open.builder.AbstractOneShareBuilder;
import com.brimemex.oneshare.util.Logger2;
import com.brimemex.oneshare.util.PackageChecker;
import com.brimemex.oneshare.util.ShareStrings;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

public enum OneShareAPI {
    INSTANCE;

    private static final String TAG = "OneShareAPI";

    /**
     * Format pattern whose %1s receives the appId, so "123" becomes "_123_share.config"; the
     * "Android_" and channel prefix is added later.
     */
    private static final String SUFFIX_CONFIG_NAME = "_%1s_share.config";

    /**
     * 初始化分享SDK
     */
    public void init(Context context, String appId, String appKey, IShareInitCallback callback) {
        Logger2.refresh();
        Logger2.debug(TAG, "Share SDK version: 1.7.1");

        // Bad arguments throw NullPointerException instead of reaching the callback, so callers
        // must guard these themselves.
        if (context == null) {
            Logger2.debug(TAG, "activity is null!");
            throw new NullPointerException("activity is null!");
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger2.debug(TAG, "appId or appKey is null!");
            throw new NullPointerException("appId or appKey is null!");
        }

        ConfigParser configParser = new ShareConfigParser(context, appKey);
        String shareConfigName = String.format(SUFFIX_CONFIG_NAME, appId);
        // The channel falls back to "evdavan" when the lookup returns empty or throws.
        String channel = "";
        try {
            channel = SDKInfoSyncAPI.getChannelName();
            if (TextUtils.isEmpty(channel)) {
                channel = "evdavan";
            }
        } catch (Exception e) {
            channel = "evdavan";
        }
        // Final asset name, e.g. channel "evdavan" and appId "123" give
        // "Android_evdavan_123_share.config".
        shareConfigName = "Android_" + channel + shareConfigName;
        Logger2.debug(TAG, "shareConfigName:" + shareConfigName);
        try {
            configParser.loadFromAsset(shareConfigName);
            ShareFactory.init(configParser.getConfigs());
            // Success is reported only when the parsed configs are non-null. Null configs with no
            // exception fire neither callback, even though ShareFactory.init has already been
            // given the null.
            if (configParser.getConfigs() != null && callback != null) {
                callback.onInitSucceed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "OneShare init error");
            if (callback != null) {
                callback.onInitFailed("OneShare init error");
            }
        }
    }

    /**
     * 判断指定分享平台的app是否已安装
     */
    public boolean isThirdAppInstalled(int shareType, Context context) {
        return PackageChecker.isPlatformInstalled(shareType, context);
    }

    /**
     * 设置抖音分享参数
     */
    public void setDouYinShareParam(String clientKey) {
        DouYinShareHandler.setClientKey(clientKey);
    }

    /**
     * 分享实现
     */
    public void share(ShareAction action, Context context) {
        if (context == null) {
            Logger2.debug(TAG, "context is null!");
            throw new NullPointerException("context is null!");
        }

        if (action == null) {
            Logger2.debug(TAG, "action is null!");
            throw new NullPointerException("action is null!");
        }

        // The empty-text check applies only to the TEXT content type; image, web, video and the
        // other types pass through even with empty text.
        if (action.getContentType() == AbstractOneShareBuilder.TEXT && TextUtils.isEmpty(action.getText())) {
            // 分享内容只有Text类型，并且分享的文字为null或者为""的时候，回调失败
            if (action.getCallBack() != null) {
                // Both failure callbacks fire in this order, and the method returns without
                // starting the activity.
                action.getCallBack().onShareFailed(action.getPlatformId(), ShareStrings.EMPTY_TEXT_MESSAGE);
                action.getCallBack().onShareFailedWithCode(action.getPlatformId(), ShareStrings.EMPTY_TEXT_CODE, ShareStrings.EMPTY_TEXT_MESSAGE);
            }

            return;
        }

        // Logging is wrapped so that an exception from the action's toString cannot stop the
        // share; the exception is discarded.
        try {
            Logger2.debug(TAG, "action:" + action.toString());
        } catch (Exception e) {
            e.getMessage();
        }

        // The action must be set on ShareManager before the activity is launched on the next line.
        ShareManager.INSTANCE.setShareAction(action);
        OneShareActivity.actionStart(context);
    }

}
