/*
 * Describes one HTTP request: URL, method and headers fixed at build time, plus a body field. The
 * Builder rewrites web socket schemes to HTTP ones, and for GET requests build appends the params
 * map to the URL as an encoded query string before the parts are copied into Request2.
 */
package com.tortatix.vipimsdk.net;

import java.util.Map;

public class Request2 {

    final String url;

    final String method;

    final Headers2 headers;

    RequestBody2 body;



    Request2(Builder builder) {
        url = builder.url;
        method = builder.method;
        // Headers are copied into a new array here, so later builder changes do not reach this
        // request.
        headers = builder.headers.build();
        RequestBody2 requestBody = builder.body;
        Map<String, String> params = builder.params;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {

        private String url;

        private String method = "GET";

        private Headers2.Builder headers = new Headers2.Builder();

        private RequestBody2 body;

        private Map<String, String> params;

        public Builder setUrl(String url) {
            // Null is rejected at once; build checks again because url stays null until setUrl is
            // called.
            if (null == url ) {
                throw new NullPointerException("url == null");
            }
            // Silently replace web socket URLs with HTTP URLs.
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }

            this.url = url;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Request2 build() {
            if (null == url) {
                throw new IllegalStateException("url == null");
            }
            // Method defaults to GET; for other methods the params are not added to the URL here.
            if ("GET".equalsIgnoreCase(method)) {
                if (params != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("?");
                    int index = 0;
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        sb.append(HttpUtil.urlEncode(entry.getKey()))
                                .append("=").append(HttpUtil.urlEncode(entry.getValue()));
                        // index counts entries so & goes only between pairs: {a=1, b=x y} gives
                        // ?a=1&b=x+y, and an empty map leaves a bare ?.
                        if (index++ != params.size() - 1) {
                            sb.append("&");
                        }
                    }
                    url += sb.toString();
                }
            }
            return new Request2(this);
        }
    }
}
