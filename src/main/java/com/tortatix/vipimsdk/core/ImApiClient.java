/*
 * Provides a lazily created singleton that wraps an HttpConfig client and a main-looper Handler,
 * and fetches two session values from the service: the VIP service record and the IM token. Each
 * fetch returns at once if SdkContext already caches the value. Otherwise it builds a parameter
 * map from SdkContext, signs it, and enqueues an async request whose JSON is parsed into
 * HttpResponse. Code 0 with a non-null result is stored in SdkContext; anything else goes to
 * onFail. fetchImToken reads getVipService().getRoleImId(), so fetchVipService must have succeeded
 * for the current role first. The client's executor is also lent out, for example to
 * FileDownloader.
 */
package com.tortatix.vipimsdk.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.tortatix.vipimsdk.WMKefuCallback;
import com.tortatix.vipimsdk.core.bean.DeviceInfo;
import com.tortatix.vipimsdk.core.bean.HttpResponse;
import com.tortatix.vipimsdk.core.bean.IMToken;
import com.tortatix.vipimsdk.core.bean.VipService;
import com.tortatix.vipimsdk.core.util.DeviceUtil2;
import com.tortatix.vipimsdk.core.util.ErrorLogger;
import com.tortatix.vipimsdk.core.util.JsonUtil;
import com.tortatix.vipimsdk.net.Callback2;
import com.tortatix.vipimsdk.net.HttpConfig;
import com.tortatix.vipimsdk.net.Request2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ImApiClient {

    private final HttpConfig httpClient;

    private static ImApiClient instance;

    private Handler mainHandler;

    private ImApiClient() {
        httpClient = new HttpConfig.Builder()
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sorts the keys in String.compareTo order (by UTF-16 code unit, so "Z" sorts before "a") and
     * concatenates only the values, with no keys or separators, then appends the sign key and
     * hashes the result. For example, {t:"5", appId:"7"} hashes "75" + key. A null value is
     * appended as "null".
     */
    private String sign(Map<String, String> params) {
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        final Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        };
        Collections.sort(keys, comparator);
        StringBuilder sb = new StringBuilder();
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            sb.append(params.get(keys.get(i)));
        }
        sb.append(SdkContext.instance.getSignKey());
        String sign = com.tortatix.vipimsdk.core.util.SignUtil.sign(sb.toString());
        ErrorLogger.debug("sign = %s", sign);
        return sign;
    }

    /**
     * The system property vipimsdk.api.base, when set, replaces the service address (e.g. a local
     * test server); it is read on every request.
     */
    private static String apiUrl(String path) {
        return System.getProperty("vipimsdk.api.base", "https://cmapi.service.example") + path;
    }

    /**
     * If parsing yields null, the failure goes to the same onFailure path as a transport error, as
     * an IOException.
     */
    private void requestImToken(Map<String, String> params, final ResultCallback<HttpResponse<IMToken>> callback) {
        Request2 request = new Request2.Builder()
                .setUrl(apiUrl("/im/token/get"))
                .setParams(params)
                .build();
        ErrorLogger.debug("url = %s", request.getUrl());
        httpClient.newCall(request).enqueue(new Callback2() {

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(String result) {
                ErrorLogger.debug("response : " + result);
                HttpResponse<IMToken> data = (HttpResponse<IMToken>) JsonUtil.fromJson(result, new TypeToken<HttpResponse<IMToken>>() {
                }.getType());
                if (null != data) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(new IOException("to json fail"));
                }

            }
        });


    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static ImApiClient getInstance() {
        if (instance == null) {
            synchronized (ImApiClient.class) {
                if (instance == null) {
                    instance = new ImApiClient();
                }
            }
        }
        return instance;
    }

    private void requestVipService(Map<String, String> params, final ResultCallback<HttpResponse<VipService>> callback) {
        Request2 request = new Request2.Builder()
                .setUrl(apiUrl("/kefuAccount/kefu/keyAccount/query"))
                .setParams(params)
                .build();
        ErrorLogger.debug("url = %s", request.getUrl());
        httpClient.newCall(request).enqueue(new Callback2() {

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(String result) {
                ErrorLogger.debug("response : " + result);
                HttpResponse<VipService> data = (HttpResponse<VipService>) JsonUtil.fromJson(result, new TypeToken<HttpResponse<VipService>>() {
                }.getType());
                if (null != data) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(new IOException("to json fail"));
                }

            }
        });
    }

    /**
     * The HTTP client's executor is shared, so downloads queue alongside API calls.
     */
    public ExecutorService getExecutor() {
        return httpClient.getExecutor();
    }

    /**
     * When a token is already cached, onSuccess runs synchronously on the caller's thread and no
     * request is made. Otherwise the callback fires later from the request's callbacks.
     */
    public void fetchImToken(final WMKefuCallback callback) {

        final SdkContext sdkContext = SdkContext.instance;
        if (null != sdkContext.getImToken()) {
            callback.onSuccess();
            return;
        }
        Map<String, String> params = new HashMap<>(14);
        params.put("appId", "" + sdkContext.getAppId());
        params.put("bid", sdkContext.getContext().getPackageName());
        params.put("countryCode", sdkContext.getCountryCode());
        params.put("deviceId", sdkContext.getDeviceId());
        params.put("deviceInfo", JsonUtil.toJson(DeviceInfo.createDeviceInfo()));
        params.put("deviceType", sdkContext.getDeviceType());
        params.put("evdavanDeviceId", sdkContext.getEvdavanDeviceId());
        // roleInfo must already be set. The role, token, uid and evdavanDeviceId getters all
        // dereference it.
        params.put("roleId", sdkContext.getRoleInfo().getRoleId());
        params.put("sdkToken", sdkContext.getToken());
        params.put("sdkVersion", "1.3.4");
        params.put("serverId", sdkContext.getRoleInfo().getServerId());
        // A fresh millisecond timestamp makes each signature differ between calls.
        params.put("t", "" + System.currentTimeMillis());
        params.put("userId", "" + sdkContext.getUid());
        params.put("verCode", "" + DeviceUtil2.getVersionCode(sdkContext.getContext()));
        // This needs a cached VipService, which fetchVipService provides.
        params.put("roleImId", sdkContext.getVipService().getRoleImId());
        params.put("platformId", sdkContext.getPlatformId());
        // The signature is computed before "sign" is put into the map, so it never covers itself.
        String sign = sign(params);
        params.put("sign", sign);

        requestImToken(params, new ResultCallback<HttpResponse<IMToken>>() {
            @Override
            public void onSuccess(HttpResponse<IMToken> result) {
                ErrorLogger.debug("data = %s", result.toString());
                if (result.getCode() == 0 && result.getResult() != null) {
                    sdkContext.setImToken(result.getResult().getToken());
                    callback.onSuccess();

                } else {
                    // A server-side rejection passes the server's own code. A null message becomes
                    // the text "null".
                    callback.onFail(result.getCode(), "" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ErrorLogger.debugError(e, "imTokenGet fail : %s", e.getMessage());
                // Transport errors and JSON parse failures both map to 20004.
                callback.onFail(20004, "get token interface error " + e.getMessage());
            }
        });
    }

    /**
     * On the main thread the runnable runs before this method returns. From any other thread it is
     * queued and runs later.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * This request sends a smaller signed set than fetchImToken and does not depend on a cached
     * token.
     */
    public void fetchVipService(final WMKefuCallback callback) {
        final SdkContext sdkContext = SdkContext.instance;
        if (null != sdkContext.getVipService()) {
            callback.onSuccess();
            return;
        }
        Map<String, String> params = new HashMap<>(10);
        params.put("appId", "" + sdkContext.getAppId());
        params.put("userId", "" + sdkContext.getUid());
        params.put("sdkToken", sdkContext.getToken());
        params.put("evdavanDeviceId", sdkContext.getEvdavanDeviceId());
        params.put("roleId", sdkContext.getRoleInfo().getRoleId());
        params.put("serverId", sdkContext.getRoleInfo().getServerId());
        params.put("bid", sdkContext.getContext().getPackageName());
        params.put("sdkVersion", "1.3.4");
        params.put("t", "" + System.currentTimeMillis());
        params.put("platformId", sdkContext.getPlatformId());
        String sign = sign(params);
        params.put("sign", sign);
        requestVipService(params, new ResultCallback<HttpResponse<VipService>>() {

            @Override
            public void onSuccess(HttpResponse<VipService> result) {
                ErrorLogger.debug("data = %s", result.toString());
                if (result.getCode() == 0 && result.getResult() != null) {
                    sdkContext.setVipService(result.getResult());
                    callback.onSuccess();
                } else {
                    callback.onFail(result.getCode(), "" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ErrorLogger.debugError(e, "vipQueryCall fail : %s", e.getMessage());
                // Transport errors and parse failures map to 20005, which is distinct from the
                // token fetch's 20004.
                callback.onFail(20005, "get vip interface error " + e.getMessage());
            }
        });
    }

}
