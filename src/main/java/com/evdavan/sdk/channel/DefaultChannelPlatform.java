/*
 * Implements channel setup in two stages. init asks for the sd-card permission, migrates the
 * account database on a background task and records the inited flag. It then calls back with 0, or
 * with -1 when permission is refused. initAppInfo must follow a successful init. It saves the
 * session, configures the pay manager and its state listener, and handles a VIEW deep link
 * carrying a uid. It then starts a remote config load and a game-list fetch, whose results land in
 * FloatView flags, AppPreferences and BeforeLoginCheckManager.
 */
package com.evdavan.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.PayConfig;
import com.evdavan.pay.bean.PayCallbackInfo;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.AppConfig;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.db.AccountDBConfig;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.floatwindow.FloatWindowManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.BeforeLoginCheckManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.startup.StartupManager;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;

public final class DefaultChannelPlatform implements ChannelPlatform {

    @Override
    public final void init(final Context context, final EvdavanPlatform.OnInitListener listener) {
        // Everything else in init runs inside this callback, so the listener fires only once the
        // permission answer arrives.
        ResourceHelper.requestSdcardPermission(context, new ResourceHelper.PermissionListener() {
            @Override
            public final void onPermissionResult(boolean granted) {
                if (granted) {
                    new AsyncTask() {
                        @Override
                        protected final Object doInBackground(Object[] objArr) {
                            // Migration runs off the main thread; its boolean result reaches
                            // onPostExecute but does not change the code that is reported.
                            return Boolean.valueOf(AccountDBConfig.migrate(context));
                        }

                        @Override
                        protected final void onPostExecute(Object obj) {
                            super.onPostExecute((Boolean) obj);
                            // The inited flag is set before the listener runs, so a listener that
                            // calls initAppInfo straight away passes the isInited check.
                            CorePlatform.getInstance().setInited(true);
                            listener.initFinished(0);
                        }
                    }.execute();
                    return;
                }
                // A refused permission skips migration and leaves the flag false, so a later
                // initAppInfo throws.
                CorePlatform.getInstance().setInited(false);
                listener.initFinished(-1);
            }
        });
    }

    @Override
    public final void initAppInfo(final Activity activity, int i, String str) {
        // Precondition order: init must have reported success, then a non-null activity is
        // required; both failures throw IllegalArgumentException rather than returning.
        if (!CorePlatform.getInstance().isInited()) {
            throw new IllegalArgumentException("no Acme_SDK init!");
        } else if (activity == null) {
            throw new IllegalArgumentException("context is null!");
        } else {
            int appChannelId = CorePlatform.getInstance().getAppChannelId(activity);
            // A channel id of zero or below only shows the init toast; setup carries on and saves
            // that id anyway.
            if (appChannelId <= 0) {
                WelcomeToast.show(activity, ResourceHelper.getPluginString(activity, "init_toast"));
            }
            CorePlatform.getInstance().saveSessionInfo(activity, i, str, appChannelId);
            // The pay helper is cast to EvdavanPayManager, so getPayHelper must return that type
            // here or a ClassCastException follows.
            EvdavanPayManager evdavanPayManager = (EvdavanPayManager) CorePlatform.getInstance().getPayHelper(activity);
            PayConfig orderInfoHolder = new PayCallbackInfo();
            orderInfoHolder.setAppId(i);
            orderInfoHolder.setAppKey(str);
            orderInfoHolder.setChannelId(appChannelId);
            // Orders carry the app id, key and channel id saved just above.
            evdavanPayManager.setConfig(orderInfoHolder);
            // Pay flow events drive the floating UI: cancel restarts the float service, finish
            // calls onFloatHidden, and start opens the account home.
            evdavanPayManager.setListener(new EvdavanPayManager.PayStateListener() {
                @Override
                public final void onCancel() {
                    FloatWindowManager.getInstance().startFloatService2(activity);
                }

                @Override
                public final void onFinish() {
                    CorePlatform.getInstance().onFloatHidden(activity);
                }

                @Override
                public final void onStart() {
                    EvdavanPlatform.getInstance().startAccountHome(activity);
                }
            });
            if (activity instanceof Activity) {
                Intent intent = activity.getIntent();
                // Deep-link handling: a VIEW intent whose data has the query uid=42 passes "42" to
                // onMessageReceived; a missing data Uri or an empty uid is ignored.
                if ("android.intent.action.VIEW".equals(intent.getAction())) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String queryParameter = data.getQueryParameter("uid");
                        if (!TextUtils.isEmpty(queryParameter)) {
                            CorePlatform.getInstance().onMessageReceived(queryParameter);
                        }
                    }
                }
            }
            StartupManager.getInstance().init(activity);
            CorePlatform.getInstance().getCurrentAccount(activity);
            // The config load is skipped when offline. It runs on the thread pool executor, so it
            // does not wait behind tasks queued with plain execute(). It gets the application
            // context for the request and preferences, and the activity for the calls that take
            // it.
            if (NetworkUtil.getInstance(activity).isNetworkAvailable()) {
                new ConfigLoadTask(activity.getApplicationContext(), activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            // The game list is requested whether or not the network check passed.
            new InitChannelTask(activity).execute(0);
            // Reporting starts last, once the channel id is known; the startSDK event carries the
            // login-way key from ResourceHelper.
            DfgaManager.getInstance().initApp(activity, i, appChannelId, null);
            DfgaManager.getInstance().reportEvent(activity, "startSDK", ResourceHelper.getLoginWayKey(activity));
        }
    }

    @Override
    public final int getChannelId(Context context) {
        return CorePlatform.getInstance().getAppChannelId(context);
    }

    /**
     * Loads the app configuration from the server and applies it on the main thread. activity is
     * kept for debug mode and real-name caching; appContext is used for the request and
     * preferences.
     */
    final class ConfigLoadTask extends AsyncTask<Void, Void, AppConfig> {
        final Context activity;
        private Context appContext;

        public ConfigLoadTask(Context appContext, Context activity) {
            this.activity = activity;
            this.appContext = appContext;
        }

        @Override
        protected final AppConfig doInBackground(Void... args) {
            BaseResult<AppConfig> versionInfo = new ApiClient(appContext).getVersionInfo();
            // A null response or any non-zero code yields null. onPostExecute then changes
            // nothing, so earlier switch values and preferences remain.
            if (versionInfo == null || versionInfo.getCode() != 0) {
                return null;
            }
            return versionInfo.getResult();
        }

        @Override
        protected final void onPostExecute(AppConfig appConfig) {
            super.onPostExecute(appConfig);
            if (appConfig != null) {
                // Only the value 1 turns a switch on; any other value, such as 0 or 2, turns
                // KEFUINFO and ISENABLECOMMUNITY off.
                if (appConfig.getKefuSwitch() == 1) {
                    FloatView.KEFUINFO.setEnabled(true);
                } else {
                    FloatView.KEFUINFO.setEnabled(false);
                }
                if (appConfig.getBbsSwitch() == 1) {
                    FloatView.ISENABLECOMMUNITY = Boolean.valueOf(true);
                } else {
                    FloatView.ISENABLECOMMUNITY = Boolean.valueOf(false);
                }
                // Unlike the two switches above, this one can only enable debug mode; a value
                // other than 1 leaves the current debug setting as it is.
                if (appConfig.getClientLogSwitch() == 1) {
                    EvdavanPlatform.getInstance().setDebugMode(activity, true);
                }
                
                AppPreferences.getInstance().saveLoginOptionConfig(appContext, appConfig.getLoginOptionConfig());
                AppPreferences.getInstance().saveQqAppId(appContext, appConfig.getQqAppId());
                AppPreferences.getInstance().saveSinaAppKey(appContext, appConfig.getWeiboAppKey());
                AppPreferences.getInstance().saveWeixinAppId(appContext, appConfig.getWeixinAppId());
                AppPreferences.getInstance().saveWeixinPayH5Referer(appContext, appConfig.getWeixinPayH5Referer());
                // The real-name config is cached only when getOneKeySmsLogin is non-null, and it
                // is built from the real-name status and tips, not from that value.
                if (appConfig.getOneKeySmsLogin() != null) {
                    RealNameConfig realNameConfig = new RealNameConfig(appConfig.getRealNameStatus(), appConfig.getRealNameTips());
                    LoginManager.getInstance().cacheRealNameConfig(activity, realNameConfig);
                }
                // A server message goes through the same onMessageReceived path as a deep-link
                // uid.
                if (appConfig.getMessage() != null) {
                    CorePlatform.getInstance().onMessageReceived(appConfig.getMessage());
                }
            }
        }
    }

    /**
     * Fetches the game list in the background and hands a non-null list to
     * BeforeLoginCheckManager; the constructor passes null and false to ProgressTask.
     */
    private final class InitChannelTask extends ProgressTask {
        private Context context;

        public InitChannelTask(Context context) {
            super(context, null, false);
            this.context = context;
        }

        protected final Object doInBackground(Object[] objArr) {
            return new ApiClient(context).getGameList();
        }

        protected View createContentView(View view) {
            throw new AbstractMethodError();
        }

        @Override
        protected final void handleResult(BaseResult<?> result) {
            // Only code 0 is used. The result is cast to an untyped ArrayList and saved as is, and
            // a null list is skipped.
            if (result.getCode() == 0) {
                ArrayList arrayList = (ArrayList) result.getResult();
                if (arrayList != null) {
                    
                    BeforeLoginCheckManager.getInstance().saveGameList(context, arrayList);
                }
            }
        }
    }
}
