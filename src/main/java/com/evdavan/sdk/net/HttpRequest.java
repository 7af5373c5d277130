/*
 * Holds everything needed to send one HTTP call: url and path, a method code, form parameters,
 * timeouts, charset, content type, extra headers and an optional proxy. The constructor builds a
 * user agent shared by all instances once and, on Android versions up to JELLY_BEAN with network
 * type 0, takes the proxy address that NetworkUtil2 reports. encodeParams turns the parameters
 * into a string through a swappable ParamEncoder, which by default produces URL-encoded key=value
 * pairs.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.os.Build;

import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Http请求对象
 */
public class HttpRequest {

    /**
     * The method is stored as one of these short codes rather than as a verb name.
     */
    public static final short METHOD_GET = 0;
    public static final short METHOD_POST = 1;
    public static final short METHOD_PUT = 2;
    public static final short METHOD_DELETE = 3;
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 10000;
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8";
    /**
     * 参数编码类
     */
    public interface ParamEncoder {
        public String encode(Map<String , String> params);
    }

    private static final ParamEncoder DEFAULT_ENCODER = new ParamEncoder() {
        @Override
        public String encode(Map<String, String> params) {
            if(params == null){
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                String v = params.get(key);
                if (!StringUtils.isEmptyOrNull(v)){
                    // The one-argument URLEncoder.encode uses the platform default charset,
                    // independent of the charset field.
                    sb.append(key).append("=").append(URLEncoder.encode(v)).append("&");
                }
            }

            // Drops the trailing '&'. For {a=1, b=""} the builder holds "a=1&" and becomes "a=1".
            // An empty builder is left untouched.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        }
    };

    /**
     * 字符集编码
     */
    private String charset = DEFAULT_CHARSET;

    /**
     * 读数据超时
     */
    private int readTimeout = DEFAULT_READ_TIMEOUT;

    /**
     * 链接超时
     */
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;

    /**
     * url
     */
    private String url;
    /**
     * 请求路径
     */
    private String path;

    /**
     * http请求方法
     */
    private short method;
    /**
     * 请求内容类型
     */
    private String contentType = CONTENT_TYPE_FORM;
    /**
     * http 请求参数
     */
    private Map<String, String> params;

    private Proxy proxy;

    private static volatile String userAgent;

    /**
     * 扩展头
     */
    private HashMap<String, String> extraHeaders;

    /**
     * 请求标识
     */
    private String tag = "";

    private ParamEncoder paramEncoder = DEFAULT_ENCODER;

    private static String USER_AGENT_FORMAT = "EvdavanSDK/%s (android os %s;mobile  manufacturer %s; model %s) " ;

    public HttpRequest(Context applicationContext, String url, short method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
        // Built only while no agent exists, from the SDK version string and device build fields,
        // so a value set earlier through setUserAgent is kept.
        if(userAgent == null){
            userAgent = String.format(USER_AGENT_FORMAT, "4.350.0",Build.VERSION.RELEASE,Build.MANUFACTURER,Build.MODEL);
        }

        final NetworkUtil2 networkUtil = NetworkUtil2.getInstance(applicationContext);
        // 仅在网络类型为0且系统版本不高于JELLY_BEAN时使用系统代理
        if(networkUtil.getNetworkType() == 0){
            if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.JELLY_BEAN){
                final InetSocketAddress proxy = networkUtil.getProxyAddress();
                if (proxy != null) {
                    this.proxy = new Proxy(Proxy.Type.HTTP, proxy);
                }
            }
        }

    }

    public void setParamEncoder(ParamEncoder paramEncoder) {
        this.paramEncoder = paramEncoder;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCharset() {
        return charset;
    }

    public HashMap<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public short getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getPath() {
        return path;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Stores the given map itself, so later changes the caller makes to it show up in this
     * request.
     */
    public void setExtraHeaders(HashMap<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Although this is an instance method, it writes the static field and so changes the agent for
     * every HttpRequest.
     */
    public void setUserAgent(String userAgent) {
        HttpRequest.userAgent = userAgent;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Encodes the current params with whichever encoder is set. With the default encoder, a null
     * params map gives null.
     */
    public String encodeParams(){
        return this.paramEncoder.encode(this.params);
    }
}
