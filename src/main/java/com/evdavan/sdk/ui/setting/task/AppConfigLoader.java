/*
 * Loads three server-side settings once per process and caches them in this singleton: the app
 * config, the country-code list and the web view address. Each load method first checks its loaded
 * flag and, on a hit, answers the callback at once from the cache. Otherwise it builds an
 * ApiRequest whose worker calls EvdavanApiClient and whose callback stores the result, writes it
 * to AppPreferences and forwards it. A flag becomes true only inside a response callback, so calls
 * made before the first response arrives each send their own request. Failures reach
 * Callback2.onFailure, and loadConfig and loadThirdAddress then leave their flag false so a later
 * call retries.
 */
package com.evdavan.sdk.ui.setting.task;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.bean.AppConfig;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.bean.WebViewUrlWithFans;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.ArrayList;

public class AppConfigLoader {
    /**
     * Cached results, written only inside success callbacks. They are volatile so a thread reading
     * them sees the latest value written by the callback's thread.
     */
    private volatile AppConfig config;
    private volatile ArrayList<CountryCode> countryCodes;
    private volatile WebViewUrlWithFans thirdAddress;
    /**
     * Loaded flags gate the early return at the top of each load method; once true, no further
     * request is sent for that item during the process.
     */
    private volatile boolean thirdAddressLoaded = false;
    private volatile boolean configLoaded = false;
    private volatile boolean countryCodesLoaded = false;

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach the shared cache.
     */
    private static final AppConfigLoader INSTANCE = new AppConfigLoader();

    public static AppConfigLoader getInstance() {
        return INSTANCE;
    }

    private AppConfigLoader() {
    }

    /**
     * onFailure carries no detail, so an empty body, a server failure and a network error all look
     * the same to the caller.
     */
    public interface Callback2<T> {
        public void onSuccess(T result);
        public void onFailure();
    }

    /**
     * A null callback is allowed everywhere in this method, which is how preload fires the request
     * without listening for the result.
     */
    public void loadConfig(final Context context, final Callback2<AppConfig> callback, boolean showLoading) {
        // On a cache hit the callback runs synchronously on the caller's thread and no request is
        // built.
        if (configLoaded) {
            if (callback != null) {
                callback.onSuccess(config);
            }
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                    .withWorker(new RequestDispatcher.ResultSupplier<AppConfig>() {
                        @Override
                        public BaseResult2<AppConfig> getResult() {
                            EvdavanApiClient client = new EvdavanApiClient(context);
                            return client.fetchVersionInfo();
                        }
                    })
                    .withCallback(new RequestDispatcher.EmptyResponseCallback<AppConfig>() {
                        @Override
                        public void onSuccess(BaseResult2<AppConfig> response) {
                            // A success response with no body is handled like a failure:
                            // configLoaded stays false, so the next loadConfig call asks the
                            // server again.
                            if (response.getResult() != null) {
                                configLoaded = true;
                                AppConfig result = response.getResult();
                                // The community switch is a global static: only the value 1
                                // enables it, and any other value disables it.
                                FloatView.ISENABLECOMMUNITY = result.getBbsSwitch() == 1;
                                // Debug mode is only ever turned on here, never turned off.
                                if (result.getClientLogSwitch() == 1) {
                                    EvdavanPlatform.getInstance().setDebugMode(context, true);
                                }
                                AppPreferences.getInstance().saveLoginOptionConfig(context, result.getLoginOptionConfig());
                                AppPreferences.getInstance().saveQqAppId(context, result.getQqAppId());
                                AppPreferences.getInstance().saveSinaAppKey(context, result.getWeiboAppKey());
                                AppPreferences.getInstance().saveWeixinAppId(context, result.getWeixinAppId());
                                AppPreferences.getInstance().saveWeixinPayH5Referer(context, result.getWeixinPayH5Referer());
                                // The pay helper receives the same WeChat app id and referer
                                // values that were just saved to preferences.
                                CorePlatform.getInstance().getPayHelper(context).setServerName(result.getWeixinAppId());
                                CorePlatform.getInstance().getPayHelper(context).setServerUrl(result.getWeixinPayH5Referer());

                                // The real-name config is saved only when the server sent tips;
                                // without tips nothing is written here.
                                if (result.getRealNameTips() != null) {
                                    RealNameConfig realNameConfig = new RealNameConfig(result.getRealNameStatus(), result.getRealNameTips());
                                    LoginManager2.getInstance().saveRealNameConfig(context, realNameConfig);
                                }

                                SdkConfig.getInstance().applyLoginConfig(context, result);

                                // Cache config
                                config = result;
                                // The flag and cache are set before the callback runs, so a
                                // callback that calls loadConfig again gets an immediate cache
                                // hit.
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        }

                        @Override
                        public void onFailure(BaseResult2<AppConfig> response) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onNetworkError() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });

        // Without showLoading, no loading string is passed to withPath.
        if (showLoading) {
            builder.withPath(ResourceUtil.getString(context, "lib_evdavan_loading"));
        }
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

    public boolean isCountryCodesLoaded() {
        return countryCodesLoaded;
    }

    /**
     * Unlike the other two loaders, this one never passes a loading string and takes no
     * showLoading flag.
     */
    public void loadCountryCodes(final Context context, final Callback2<ArrayList<CountryCode>> callback) {
        if (countryCodesLoaded) {
            if (callback != null) {
                callback.onSuccess(countryCodes);
            }
            return;
        }

        ApiRequest request = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier<ArrayList<CountryCode>>() {
                    @Override
                    public BaseResult2<ArrayList<CountryCode>> getResult() {
                        EvdavanApiClient client = new EvdavanApiClient(context);
                        return client.listCountryCodes();
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<ArrayList<CountryCode>>() {
                    @Override
                    public void onSuccess(BaseResult2<ArrayList<CountryCode>> response) {
                        // The flag is set before the body is checked, so a success with a null
                        // body also marks the codes as loaded.
                        countryCodesLoaded = true;
                        if (response.getResult() != null) {
                            // Cache country codes
                            ArrayList<CountryCode> result = response.getResult();
                            // The list is persisted, then cached in memory, then handed to the
                            // callback.
                            AppPreferences.getInstance().saveCountryCodes(context, result);
                            countryCodes = result;
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<ArrayList<CountryCode>> response) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                })
                .withPath(null)
                .build();

        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * A cache hit needs both the flag and a non-null address, so an earlier null result leads to a
     * fresh request.
     */
    public void loadThirdAddress(final Context context, final Callback2<WebViewUrlWithFans> callback, boolean showLoading) {
        if (thirdAddressLoaded && thirdAddress != null) {
            if (callback != null) {
                callback.onSuccess(thirdAddress);
            }
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                    .withWorker(new RequestDispatcher.ResultSupplier<WebViewUrlWithFans>() {
                        @Override
                        public BaseResult2<WebViewUrlWithFans> getResult() {
                            EvdavanApiClient client = new EvdavanApiClient(context);
                            return client.fetchSdkConfig();
                        }
                    })
                    .withCallback(new RequestDispatcher.EmptyResponseCallback<WebViewUrlWithFans>() {
                        @Override
                        public void onSuccess(BaseResult2<WebViewUrlWithFans> response) {
                            // Any success body, including null, is saved to preferences, cached
                            // and passed to onSuccess; there is no null-to-failure mapping as in
                            // loadConfig.
                            thirdAddressLoaded = true;
                            AppPreferences.getInstance().saveWebViewConfig(context, response.getResult());

                            // Cache config
                            thirdAddress = response.getResult();
                            if (callback != null) {
                                callback.onSuccess(response.getResult());
                            }
                        }

                        @Override
                        public void onFailure(BaseResult2<WebViewUrlWithFans> response) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onNetworkError() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });

        if (showLoading) {
            // The loading string is looked up by resource name and passed through withPath only
            // when showLoading is true.
            builder.withPath(ResourceUtil.getString(context, "lib_is_getting_third_address"));
        }
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

    /**
     * Preloads the app config and the country codes without a loading dialog.
     */
    public void preload(final Context context) {
        // Both loads start independently and report only into the caches and preferences, since no
        // callbacks are given.
        loadConfig(context, null,false);
        loadCountryCodes(context, null);
    }
}
