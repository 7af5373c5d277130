/*
 * Holds the settings for one service: base URL, IPv4 preference, dynamic-request flag, interceptor
 * classes and timeouts. Instances are created only through the nested Builder, and the private
 * constructor turns unset builder values into defaults. Because of that, getBaseUrl,
 * getInterceptors and getTimeout never return null. toBuilder starts a new Builder from an
 * existing config.
 */
package com.belnofen.networksdk.config;

import android.text.TextUtils;

import com.belnofen.networksdk.utils.IProguard;
import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 通过注解得到网络请求相关的信息
 */
public class ApiConfigInfo {
    private boolean dynamicRequest = false; //是否开启动态请求
    private String baseUrl = ""; //基础url
    private boolean preferIpv4 = false; //是否优先使用IPv4
    private List<Class<? extends Interceptor>> interceptors = new ArrayList<>();
    /**
     * Default is call and DNS at 0 and connect, read and write at 5000. It is kept only when the
     * builder's timeout is null.
     */
    private TimeoutConfig timeout = new TimeoutConfig(0, 0, 5000, 5000, 5000); //默认超时配置

    private ApiConfigInfo(Builder builder) {
        this.dynamicRequest = builder.isDynamicRequest;
        this.preferIpv4 = builder.isPreferIpv4;
        // A null URL and an empty URL both become "".
        this.baseUrl = TextUtils.isEmpty(builder.baseUrl) ? "" : builder.baseUrl;
        // An empty list is treated like null, so the default empty list is kept. A non-empty list
        // is stored by reference, not copied, so later changes to the caller's list show up here.
        if (builder.interceptorsByBiz != null && builder.interceptorsByBiz.size() > 0) {
            this.interceptors = builder.interceptorsByBiz;
        }
        if (builder.timeoutInfo != null) {
            this.timeout = builder.timeoutInfo;
        }
    }


    public String getBaseUrl() {
        return baseUrl;
    }

    public List<Class<? extends Interceptor>> getInterceptors() {
        return interceptors;
    }

    public TimeoutConfig getTimeout() {
        return timeout;
    }

    public boolean isPreferIpv4() {
        return preferIpv4;
    }

    public boolean isDynamicRequest() {
        return dynamicRequest;
    }

    /**
     * Every field starts unset, as false or null. The ApiConfigInfo constructor replaces the null
     * ones with defaults.
     */
    public static class Builder implements IProguard {
        private boolean isDynamicRequest = false;
        private boolean isPreferIpv4 = false;
        private String baseUrl = null;
        private List<Class<? extends Interceptor>> interceptorsByBiz = null;
        private TimeoutConfig timeoutInfo = null;

        public Builder() {

        }

        /**
         * Copies field by field, including the interceptor list reference, so the builder and the
         * source config share one list.
         */
        public Builder(ApiConfigInfo config) {
            this.isDynamicRequest = config.dynamicRequest;
            this.isPreferIpv4 = config.preferIpv4;
            this.baseUrl = config.baseUrl;
            this.interceptorsByBiz = config.interceptors;
            this.timeoutInfo = config.timeout;
        }

        public ApiConfigInfo build() {
            return new ApiConfigInfo(this);
        }

        public Builder isPreferIpv4(boolean isPreferIpv4) {
            this.isPreferIpv4 = isPreferIpv4;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setBizInterceptors(List<Class<? extends Interceptor>> interceptorsByBiz) {
            this.interceptorsByBiz = interceptorsByBiz;
            return this;
        }

        public Builder setDynamicRequest(boolean isDynamicRequest) {
            this.isDynamicRequest = isDynamicRequest;
            return this;
        }

        public Builder setTimeout(TimeoutConfig timeout) {
            this.timeoutInfo = timeout;
            return this;
        }
    }

    /**
     * Lets a caller change some fields of an existing config and build a new one, leaving the
     * original untouched.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }
}
