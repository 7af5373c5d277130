// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: one HTTP request
// for the app's network service.
package com.bytedance.sdk.open.aweme.core.net;

import java.util.Map;

public class OpenHostRequest {

    public final String url;
    /** "GET" or "POST". */
    public final String method;
    public final Map<String, String> headers;
    public final String contentType;
    /** Null for a request without body. */
    public final byte[] body;

    public OpenHostRequest(String url, String method, Map<String, String> headers, String contentType, byte[] body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.contentType = contentType;
        this.body = body;
    }
}
