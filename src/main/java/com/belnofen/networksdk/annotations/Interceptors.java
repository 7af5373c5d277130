/*
 * Runtime-retained list of OkHttp interceptor classes for a service interface.
 * RequestCustomizingInterceptor's BizChain creates each one anew for every request, in array
 * order.
 */
package com.belnofen.networksdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Interceptor;

/**
 * 业务拦截器，按顺序作用于该服务接口的每个请求；拦截器类需要无参构造函数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Interceptors {
    Class<? extends Interceptor>[] value();
}
