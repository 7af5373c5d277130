/*
 * The immutable outcome of one upload: the HTTP status code and the body. Success depends only on
 * the code range, so 204 counts as success, while 304 and 500 do not.
 */
package com.wellevia.dfga.sdk.bean;

/**
 * 一次上传请求的结果
 */
public class NetResponse {

    private final int code;
    private final String body;

    public NetResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * A 2xx answer counts as success; the body is not inspected.
     */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "NetResponse{code=" + code + ", body=" + body + "}";
    }
}
