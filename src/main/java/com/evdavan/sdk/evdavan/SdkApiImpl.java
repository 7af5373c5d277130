/*
 * Starts up the SDK for a game and exposes the SDK version, channel id, user-terms and skin
 * settings. initAppInfo runs a fixed sequence: core init, argument check, channel lookup, float
 * window, session and payment setup, conversion tracking, a uid taken from a VIEW intent,
 * analytics init with an asynchronous success callback, remote config sync, the optional custom
 * skin, start events, and activation. A custom skin is applied only when its file exists under
 * assets.
 */
package com.evdavan.sdk.evdavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.evdavan.pay.bean.PayCallbackInfo;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.PayConfig;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.conversion.ConversionManager;
import com.evdavan.sdk.floatwindow.FloatWindowManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.ApiUrls;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.PackageUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.LogUtil;
import com.brimemex.support.skin.SkinManager2;

import java.io.File;

public class SdkApiImpl implements SdkApi {

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds this
     * object. The success callback of initAppInfo is posted through it.
     */
    private final Handler mainHandler = new Handler();

    @Override
    public void customUIThemeEnable(boolean enable) {
        // true loads the skin and font from assets; false returns to the default skin.
        if (enable) {
            applyCustomSkin();
        } else {
            SkinManager2.getInstance().loadDefaultSkin();
        }
    }

    @Override
    public String getSdkVersion() {
        return CorePlatform.getInstance().getSdkVersion();
    }

    @Override
    public void initAppInfo(final Activity activity, final int appId, final String appKey, final EvdavanPlatform.OnInitListener listener) {
        // Throws before any SDK state is touched.
        if (activity == null) {
            throw new IllegalArgumentException("context is null!");
        }

        // Runs before the argument check, so CorePlatform is initialized even when the ids turn
        // out to be invalid.
        CorePlatform.getInstance().init(activity);

        if (appId <= 0 || TextUtils.isEmpty(appKey)) {
            // The listener gets -2 synchronously and nothing else runs. For example, appId 0
            // leaves no session saved and setInited is never called.
            listener.initFinished(-2);
            return;
        }

        int channelId = CorePlatform.getInstance().getAppChannelId(activity);
        // A channel id of 0 or less only shows a toast; initialization continues and that value is
        // saved and handed to payment and analytics.
        if (channelId <= 0) {
            ToastUtils.showLongToast(activity,
                    CommonUtils.getString(activity, "init_toast"));
        }

        FloatViewManager.getInstance().showFloatView(activity);
        CorePlatform.getInstance().saveSessionInfo(activity, appId, appKey, channelId);
        setupPaymentInfo(activity, appId, appKey, channelId);
        initConversion(activity);
        applyUidFromIntent(activity);

        // Success arrives later through the handler, so initFinished(0) runs in a later message
        // even if initApp calls back at once on the same thread.
        DfgaManager.getInstance().initApp(activity, appId, channelId, new DfgaManager.InitCallback2() {
            @Override
            public void onInitialized() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.initFinished(0);
                    }
                });
            }
        });

        ApiUrls.initSyncConfig(activity);
        loadCustomSkin(activity);
        // Each event builds its own uid parameter map.
        DfgaManager.getInstance().sendEvent(activity, 1, "startSDK", CommonUtils.buildUidParams(activity));
        DfgaManager.getInstance().sendEvent(activity, 1, "startGame", CommonUtils.buildUidParams(activity));
        CorePlatform.getInstance().activate(activity);
        // Marked as initialized only after every step above has been issued.
        CorePlatform.getInstance().setInited(true);
    }

    @Override
    public void openUserTerms(final Context context, final EvdavanPlatform.OnUserTermsActionListener userTermsListener) {
        // Once the terms have been accepted, the listener is answered at once and no screen opens.
        boolean isAccepted = AppPreferences.getInstance().isUserTermsAccepted(context);
        if (isAccepted) {
            userTermsListener.agree();
            return;
        }
        // The callback is registered before the terms screen starts, so the screen's result can
        // reach this listener.
        CorePlatform.getInstance().setConfigCallback(new CorePlatform.LoginStepCallback() {
            @Override
            public void onReady() {
                if (userTermsListener != null) {
                    userTermsListener.disagree();
                }
            }

            @Override
            public void onCancel() {
                if (userTermsListener != null) {
                    userTermsListener.agree();
                }
            }
        });
        ActivityPersonCenter.startTerms(context, 1);
    }

    @Override
    public void setApplication(Application application) {
        // Needs the Application, not an Activity, so it can be called before initAppInfo.
        DfgaManager.getInstance().init(application);
    }

    @Override
    public int getChannelId(Context context) {
        return CorePlatform.getInstance().getAppChannelId(context);
    }

    private void loadCustomSkin(Context context) {
        // The skin manager takes the current LogUtil debug flag and is initialized before the skin
        // is applied, and only when the skin asset exists.
        if (PackageUtil.isAssetsFileExists(context, "skins", "evdavan_custom_ui.skin")) {
            SkinManager2.getInstance().setDebugMode(LogUtil.getDebugEnabled());
            SkinManager2.getInstance().init(context);
            applyCustomSkin();
        }
    }

    /**
     * 处理URI跳转
     *
     * @param activity Activity
     */
    public void applyUidFromIntent(Activity activity) {
        // For a VIEW intent whose data URI has the query uid=123, "123" is passed to
        // onMessageReceived. A missing or empty uid, or any other action, is ignored.
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String uid = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(uid)) {
                    CorePlatform.getInstance().onMessageReceived(uid);
                }
            }
        }
    }

    /**
     * 设置必要的支付参数
     *
     * @param context   上下文
     * @param appId     游戏appId
     * @param appKey    游戏appKey
     * @param channelId 渠道id
     */
    private void setupPaymentInfo(final Context context, int appId, String appKey, int channelId) {
        // Payment is always configured as full screen here, whatever SdkConfig holds;
        // GameSystemImpl.setFullScreen can change it later.
        PayConfig payConfig = new PayCallbackInfo();
        payConfig.setAppId(appId);
        payConfig.setAppKey(appKey);
        payConfig.setChannelId(channelId);
        payConfig.setFullScreen(true);
        CorePlatform.getInstance().getPayHelper(context).setConfig(payConfig);

        // The stored value from getWeixinAppId becomes the pay helper's server name, and the
        // stored H5 referer becomes its server URL.
        String weixinAppId = AppPreferences.getInstance().getWeixinAppId(context);
        CorePlatform.getInstance().getPayHelper(context).setServerName(weixinAppId);

        String weixinUrl = AppPreferences.getInstance().getWeixinPayH5Referer(context);
        CorePlatform.getInstance().getPayHelper(context).setServerUrl(weixinUrl);

        ((EvdavanPayManager) CorePlatform.getInstance().getPayHelper(context))
            .setListener(new EvdavanPayManager.PayStateListener() {

                // The cast above needs getPayHelper to return an EvdavanPayManager, otherwise it
                // throws ClassCastException. When a payment starts, the account home is opened
                // with the captured context.
                @Override
                public void onStart() {
                    EvdavanPlatform.getInstance().startAccountHome(context);
                }

                @Override
                public void onFinish() {
                    // When a payment finishes, the floating window is hidden through CorePlatform.
                    CorePlatform.getInstance().onFloatHidden(context);
                }

                @Override
                public void onCancel() {
                    // When a payment is cancelled, the float service is stopped.
                    FloatWindowManager.getInstance().stopFloatService2(false);
                }

            });
    }

    private void initConversion(Context context) {
        ConversionManager.getInstance().init(context);
    }

    /**
     * The path is relative to assets, "skins/evdavan_custom_ui.skin" on Unix separators, matching
     * the existence check in loadCustomSkin.
     */
    private void applyCustomSkin() {
        String customUISkinPath = "skins" + File.separator + "evdavan_custom_ui.skin";
        SkinManager2.getInstance().loadSkin(customUISkinPath, 0);
        // Called right after loadSkin, so the custom font goes together with the custom skin.
        SkinManager2.getInstance().setFontFile("evdavan_custom_font.ttf", 0);
    }
}
