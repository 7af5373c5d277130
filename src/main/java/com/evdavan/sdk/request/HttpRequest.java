/*
 * Holds the settings for one HTTP call: URL, method code, parameter map, timeouts, content type,
 * body and headers, plus a user-agent string shared by all instances. The constructor builds that
 * user agent once per process and leaves the proxy null. Callers read these values through the
 * getters and call buildQueryString, which passes the parameters through the current ParamEncoder.
 */
package com.evdavan.sdk.request;

import android.content.Context;
import android.os.Build;

import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;

import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HttpRequest {
    private String url;
    private Map<String, String> params;
    private short requestMethod;
    private String charset = "UTF-8";
    private int connectTimeout = 25000;
    private int readTimeout = 25000;
    private String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
    private Proxy proxy;
    private String body = "";

    /**
     * Static and volatile so every instance shares one string; getUserAgent returns null until the
     * first HttpRequest is constructed.
     */
    private static volatile String userAgent;
    /**
     * Starts as the shared default encoder; setEncoder swaps it for this request only.
     */
    private ParamEncoder encoder = defaultEncoder;
    private String finalUrl;
    private HashMap<String, String> headers;
    /**
     * Joins entries as key=value pairs separated by &, URL-encoding only the value. Example: {a="x
     * y", b=""} gives "a=x+y", because b is skipped and the space becomes +. Pair order follows
     * the map's key iteration.
     */
    private static ParamEncoder defaultEncoder = new ParamEncoder() {

        @Override
        public String encode(Map<String, String> params) {
            if (params == null) {
                // A null map yields null rather than an empty string; an empty map yields "".
                return null;
            }
            final StringBuilder builder = new StringBuilder();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                // 跳过空值参数
                if (DisplayUtil.isEmpty(value)) {
                    continue;
                }
                builder.append(key).append("=").append(URLEncoder.encode(value)).append("&");
            }
            // Drops the trailing &; when nothing was appended the builder is empty and is left as
            // is.
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
    };
    private static String userAgentFormat = "EvdavanSDK/%s (android os %s;mobile " +
            " manufacturer %s; model %s) ";

    /**
     * 构造HTTP请求对象
     */
    public HttpRequest(Context context, String url, short method, Map<String, String> params) {
        this.url = url;
        requestMethod = method;
        this.params = params;
        // Two threads constructing at once may both format the string, but both get the same text,
        // so the race is harmless.
        if (userAgent == null) {
            userAgent = String.format(userAgentFormat, "4.2.0", Build.VERSION.RELEASE,
                    Build.MANUFACTURER, Build.MODEL);
        }
        if (NetworkUtil.getInstance(context).getNetworkType() == 0) {
            proxy = null;
            return;
        }
        proxy = null;
    }

    /**
     * 设置参数编码器
     */
    public void setEncoder(ParamEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * 获取最终请求url
     */
    public String getFinalUrl() {
        return finalUrl;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 重新设置请求url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取URL
     */
    public String getUrl() {
        return url;
    }

    public short getRequestMethod() {
        return this.requestMethod;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    /**
     * 将连接超时时间重置为5秒
     */
    public void resetConnectTimeout() {
        // Lowers the 25000 ms default to 5000 ms; nothing here raises it again.
        this.connectTimeout = 5000;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    /**
     * 将读取超时时间重置为5秒
     */
    public void resetReadTimeout() {
        // Same as the connect timeout: 25000 ms becomes 5000 ms.
        this.readTimeout = 5000;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 获取参数拼接后字符串
     */
    public String buildQueryString() {
        return encoder.encode(params);
    }

    /**
     * HTTP请求参数编码器
     */
    public interface ParamEncoder {
        /**
         * 参数编码
         */
        String encode(Map<String, String> params);
    }
}
