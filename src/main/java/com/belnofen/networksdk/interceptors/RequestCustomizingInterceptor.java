/*
 * Applies per-interface settings to Retrofit requests. It reads the Invocation that Retrofit tags
 * on each request and looks up the declaring interface's ApiConfigInfo. It then swaps the
 * placeholder host for the configured base url and sets positive connect, read and write timeouts
 * on the chain. Finally it runs the interface's business interceptors through BizChain before the
 * client chain continues. Requests with no tag or no config pass through unchanged.
 */
package com.belnofen.networksdk.interceptors;

import android.text.TextUtils;

import com.belnofen.networksdk.config.ApiConfigInfo;
import com.belnofen.networksdk.config.ApiConfigManager;
import com.belnofen.networksdk.config.TimeoutConfig;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Invocation;

/**
 * @description 按请求所属服务接口的配置(ApiConfigManager)定制请求：@BaseUrl 替换占位的基础url，
 * connect/read/write 超时，以及 @Interceptors 声明的业务拦截器
 */
public class RequestCustomizingInterceptor implements Interceptor {

    //OneNetImpl 构建 Retrofit 时使用的占位域名
    private static final String DUMMY_HOST = "invalid_url.com";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Retrofit tags each request with the interface method it came from
        Invocation invocation = request.tag(Invocation.class);
        // The lookup key is the interface's canonical name, so a nested interface Api in a.b.Outer
        // is found under a.b.Outer.Api.
        ApiConfigInfo config = invocation == null ? null
                : ApiConfigManager.getInstance().getConfig(invocation.method().getDeclaringClass().getCanonicalName());
        if (config == null) {
            return chain.proceed(request);
        }

        // Only a relative path lands on the placeholder host; a full @Url is kept as given.
        HttpUrl url = request.url();
        if (!TextUtils.isEmpty(config.getBaseUrl()) && DUMMY_HOST.equals(url.host())) {
            // encodedPath always starts with '/', and dropping it lets resolve keep the base url's
            // own path. For example, path /v1/user with query id=3 becomes v1/user?id=3; against
            // base path /app/ it resolves to /app/v1/user?id=3. Against a base path with no
            // trailing slash, /app, the last segment is replaced, giving /v1/user?id=3.
            String relative = url.encodedPath().substring(1) + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery());
            request = request.newBuilder().url(HttpUrl.get(config.getBaseUrl()).resolve(relative)).build();
        }

        // Zero keeps the client's own timeout.
        TimeoutConfig timeout = config.getTimeout();
        // Each with...Timeout call returns a new chain instead of changing this one, hence the
        // reassignment; negative values are skipped just like zero.
        if (timeout.getConnectTimeout() > 0) {
            chain = chain.withConnectTimeout(timeout.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (timeout.getReadTimeout() > 0) {
            chain = chain.withReadTimeout(timeout.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (timeout.getWriteTimeout() > 0) {
            chain = chain.withWriteTimeout(timeout.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        // BizChain starts at index 0 and wraps the adjusted chain, so the business interceptors
        // and everything after them see the new url and timeouts.
        return new BizChain(chain, config.getInterceptors(), 0, request).proceed(request);
    }

    /**
     * Runs the interface's business interceptors in order, then hands the request to the client's
     * own chain. Each interceptor class is created anew for every request.
     */
    private static class BizChain implements Interceptor.Chain {
        private final Interceptor.Chain chain;
        private final List<Class<? extends Interceptor>> interceptors;
        private final int index;
        private final Request request;

        BizChain(Interceptor.Chain chain, List<Class<? extends Interceptor>> interceptors, int index, Request request) {
            this.chain = chain;
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Past the last business interceptor, the request goes to the wrapped client chain;
            // with an empty list this happens on the first call. With interceptors A and B: index
            // 0 creates A, A's proceed reaches index 1 and creates B, and B's proceed reaches
            // index 2, where the client chain runs.
            if (index >= interceptors.size()) {
                return chain.proceed(request);
            }
            Interceptor interceptor;
            try {
                // The interceptor class needs an accessible no-argument constructor; any
                // reflective failure becomes an unchecked IllegalStateException that names the
                // class.
                interceptor = interceptors.get(index).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create interceptor " + interceptors.get(index), e);
            }
            return interceptor.intercept(new BizChain(chain, interceptors, index + 1, request));
        }

        @Override
        public Connection connection() {
            return chain.connection();
        }

        @Override
        public Call call() {
            return chain.call();
        }

        @Override
        public int connectTimeoutMillis() {
            return chain.connectTimeoutMillis();
        }

        /**
         * The timeout overrides rebuild the same position in the business list around an adjusted
         * client chain, so an interceptor can change a timeout without skipping the interceptors
         * after it.
         */
        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            return new BizChain(chain.withConnectTimeout(timeout, unit), interceptors, index, request);
        }

        @Override
        public int readTimeoutMillis() {
            return chain.readTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return new BizChain(chain.withReadTimeout(timeout, unit), interceptors, index, request);
        }

        @Override
        public int writeTimeoutMillis() {
            return chain.writeTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return new BizChain(chain.withWriteTimeout(timeout, unit), interceptors, index, request);
        }
    }
}
