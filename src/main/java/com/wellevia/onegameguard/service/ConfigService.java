/*
 * Declares two Retrofit GET calls that each take the full request URL at call time plus a map of
 * query parameters. One call parses the response as ConfigResult and the other as CosConfigResult.
 * Every request made through this interface passes through ConfigHeaderInterceptor, and the class
 * annotations set its DNS, per-call and overall timeouts and its IPv4 preference.
 */
package com.wellevia.onegameguard.service;

import com.belnofen.networksdk.annotations.CallTimeout;
import com.belnofen.networksdk.annotations.DNSTimeout;
import com.belnofen.networksdk.annotations.Interceptors;
import com.belnofen.networksdk.annotations.PreferIpv4;
import com.belnofen.networksdk.annotations.Timeout;
import com.wellevia.onegameguard.bean.ConfigResult;
import com.wellevia.onegameguard.bean.CosConfigResult;
import com.wellevia.onegameguard.service.interceptors.ConfigHeaderInterceptor;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

@Interceptors(ConfigHeaderInterceptor.class)
@DNSTimeout(10000)
@PreferIpv4(true)
@Timeout({20000, 20000, 20000})
@CallTimeout(50000)
public interface ConfigService {
    // The URL is supplied per call, so the same interface can reach any host; each map entry
    // becomes one query parameter.
    @GET
    Call<ConfigResult> getConfig(@Url String url, @QueryMap Map<String, String> options);

    @GET
    Call<CosConfigResult> getCosConfig(@Url String url, @QueryMap Map<String, String> options);
}
