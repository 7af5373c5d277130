/*
 * Builds one shared OkHttpClient and Retrofit pair on the first init and creates service proxies
 * from it. init runs the one-time setup of SdkContext and the client, guarded by an AtomicBoolean.
 * On every call it also reapplies the debug flag to Logger and to the logging interceptor.
 * obtainService reads a service interface's annotations into an ApiConfigInfo, caches it in
 * ApiConfigManager under the canonical class name, then returns retrofit.create. Every service
 * shares the same client and converter, and the per-service settings are stored in
 * ApiConfigManager rather than applied in this class.
 */
package com.belnofen.networksdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.belnofen.networksdk.IOneNet;
import com.belnofen.networksdk.InitConfig;
import com.belnofen.networksdk.annotations.BaseUrl;
import com.belnofen.networksdk.annotations.CallTimeout;
import com.belnofen.networksdk.annotations.DNSTimeout;
import com.belnofen.networksdk.annotations.Interceptors;
import com.belnofen.networksdk.annotations.PreferIpv4;
import com.belnofen.networksdk.annotations.Timeout;
import com.belnofen.networksdk.config.ApiConfigInfo;
import com.belnofen.networksdk.config.ApiConfigManager;
import com.belnofen.networksdk.config.TimeoutConfig;
import com.belnofen.networksdk.event.EventListenerProvider;
import com.belnofen.networksdk.interceptors.OneNetHttpLoggingInterceptor;
import com.belnofen.networksdk.interceptors.RequestCustomizingInterceptor;
import com.belnofen.networksdk.interceptors.RequestProgressInterceptor;
import com.belnofen.networksdk.interceptors.ResponseProgressInterceptor;
import com.belnofen.networksdk.utils.Logger;
import com.belnofen.networksdk.utils.SdkContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 网络请求多服务范型接口具体实现类
 */
public class OneNetImpl implements IOneNet {
    /**
     * 控制初始化为原子操作
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Null until the first init. obtainService dereferences it, so calling obtainService earlier
     * throws NullPointerException.
     */
    private Retrofit retrofit;

    /**
     * Reads the PreferIpv4, Interceptors, Timeout, CallTimeout and DNSTimeout annotations. Any
     * that are absent leave the builder's defaults. The interceptor array is wrapped by
     * Arrays.asList into a fixed-size list; an empty array gives an empty list, which
     * ApiConfigInfo ignores.
     */
    private <T> ApiConfigInfo buildApiConfig(Class<T> apiclass) {
        ApiConfigInfo.Builder builder = new ApiConfigInfo.Builder(); //创建一个新的builder对象
        builder.setBaseUrl(resolveBaseUrl(apiclass)); //解析接口类上配置的baseUrl
        //获取PreferIpv4注解的对象
        PreferIpv4 preferIpv4 = apiclass.getAnnotation(PreferIpv4.class);
        if (preferIpv4 != null) {
            builder.isPreferIpv4(preferIpv4.value());   //如果配置了isPreferIpv4 将其存在builder里
        }
        Interceptors interceptors = apiclass.getAnnotation(Interceptors.class); //解析拦截器，如果不为空
        if (interceptors != null) {
            List<Class<? extends Interceptor>> interceptorList = Arrays.asList(interceptors.value()); //转化为interceptorList存在builder中
            builder.setBizInterceptors(interceptorList);
        }

        // With none of the timeout annotations, all five timeouts are 0. Since setTimeout always
        // gets a non-null config, these zeros replace ApiConfigInfo's 5000 defaults.
        int callTimeout = 0;
        int dnsTimeoutMs = 0;
        int[] timeouts = {0, 0, 0};
        Timeout timeout = apiclass.getAnnotation(Timeout.class); //获取超时timeout
        if (timeout != null) {
            // The array must hold exactly three values. Any other length makes TimeoutConfig
            // throw, so putConfig is never reached and no config is stored.
            timeouts = timeout.value();
        }
        CallTimeout callTimeoutAnno = apiclass.getAnnotation(CallTimeout.class); //获取整个请求的timeout
        if (callTimeoutAnno != null) {
            callTimeout = callTimeoutAnno.value();
        }
        DNSTimeout dnsTimeoutMsAnno = apiclass.getAnnotation(DNSTimeout.class); //获取dns解析的timeout
        if (dnsTimeoutMsAnno != null) {
            dnsTimeoutMs = dnsTimeoutMsAnno.value();
        }
        builder.setTimeout(new TimeoutConfig(callTimeout, dnsTimeoutMs, timeouts)); //构建超时配置
        return builder.build();
    }

    /**
     * 根据class类上的BaseUrl注解获取服务的baseUrl
     */
    private <T> String resolveBaseUrl(Class<T> apiclass) {
        String baseUrl = "";
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        // With no BaseUrl annotation the result stays "".
        BaseUrl baseUrlObj = apiclass.getAnnotation(BaseUrl.class);
        if (baseUrlObj != null) {
            baseUrl = baseUrlObj.value();
        }
        return baseUrl;
    }

    /**
     * Kept as a field so init can change its level on every call, even after the one-time setup.
     */
    private OneNetHttpLoggingInterceptor loggingInterceptor;

    //对okhttp进行初始化
    private void buildClient(InitConfig initConfig) {
        loggingInterceptor = new OneNetHttpLoggingInterceptor();   //打印日志
        // Application interceptors run once per call in the order added, customizing before
        // logging. Network interceptors run per network exchange, so the progress interceptors are
        // not invoked for responses served from the cache. The disk cache is 100 * 1024 * 1024 =
        // 104857600 bytes; when it is disabled, null turns caching off.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestCustomizingInterceptor())
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new RequestProgressInterceptor())
                .addNetworkInterceptor(new ResponseProgressInterceptor())
                .cache(
                        isCacheEnabled(initConfig) ?
                                new Cache(
                                        SdkContext.getContext().getExternalCacheDir(),
                                        100 * 1024 * 1024  //缓存大小 100MB
                                ) : null)
                .eventListenerFactory(EventListenerProvider.factory)
                .build();
        //只解析带@Expose注解的字段
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // Retrofit.Builder.build requires a base URL, so the DUMMY_URL placeholder is set.
        // Relative paths in service methods resolve against it.
        retrofit = new Retrofit.Builder()
                .baseUrl(DUMMY_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    private boolean isCacheEnabled(InitConfig initConfig) {
        // getExternalCacheDir can return null, for example when storage is unavailable. In that
        // case caching is skipped instead of building a Cache on a null directory.
        return initConfig.isEnableCache() && SdkContext.getContext().getExternalCacheDir() != null;
    }

    /**
     * 只初始化一次上下文和网络客户端
     */
    private void initOnce(Context context, InitConfig initConfig) {
        // compareAndSet lets only the first caller run setup. Later calls are ignored, including
        // those with a different context or config.
        if (initialized.compareAndSet(false, true)) {  //保证只初始化一次
            SdkContext.init(context);
            buildClient(initConfig);
        }
    }

    @Override
    public void init(Context context, InitConfig initConfig) {
        // Setup runs once, but the debug flag below is reapplied on each call, so a repeated init
        // can turn logging on or off.
        initOnce(context, initConfig);
        Logger.setDebug(initConfig.isDebugMode());
        loggingInterceptor.setLevel(initConfig.isDebugMode()
                ? OneNetHttpLoggingInterceptor.Level.BODY
                : OneNetHttpLoggingInterceptor.Level.NONE);
    }

    private static final String DUMMY_URL = "https://invalid_url.com"; //不合理的URL


    @Override
    public <T> T obtainService(Class<T> params) {
        try {
            // The config is built only on the first request for an interface. Later calls reuse
            // the cached entry.
            if (!ApiConfigManager.getInstance().hasConfig(params.getCanonicalName())) {
                ApiConfigManager.getInstance().putConfig(params.getCanonicalName(), buildApiConfig(params));
            }
        } catch (Exception e) {
            // Failures while building the config, such as a Timeout array of the wrong length, are
            // only printed. The proxy is still created, and the next call tries again.
            e.printStackTrace();
        }
        return retrofit.create(params);
    }
}
