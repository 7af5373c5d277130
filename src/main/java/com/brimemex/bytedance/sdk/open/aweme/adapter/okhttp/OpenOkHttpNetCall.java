/*
 * Adapts a host SDK request to OkHttp: execute() copies url, headers, method and body into an
 * OkHttp Request, runs it synchronously on the supplied client, and returns the status code,
 * message and full body bytes. Each instance wraps one request, while the client is shared and
 * owned by the caller.
 */
package com.brimemex.bytedance.sdk.open.aweme.adapter.okhttp;

import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one SDK request on the shared OkHttpClient. A POST without a body is sent with an empty
 * one, since OkHttp refuses a POST with none.
 */
public class OpenOkHttpNetCall implements IOpenHostNetCall {

    private final OkHttpClient mOkHttpClient;
    private final OpenHostRequest mRequest;

    public OpenOkHttpNetCall(OkHttpClient okHttpClient, OpenHostRequest request) {
        mOkHttpClient = okHttpClient;
        mRequest = request;
    }

    @Override
    public OpenHostResponse execute() throws IOException {
        Request.Builder builder = new Request.Builder().url(mRequest.url);
        if (mRequest.headers != null) {
            for (Map.Entry<String, String> header : mRequest.headers.entrySet()) {
                // addHeader rejects null names and values, so such an entry makes execute throw
                // before any network call.
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        RequestBody requestBody = null;
        if (mRequest.body != null || "POST".equalsIgnoreCase(mRequest.method)) {
            // A missing or unparsable content type gives a null MediaType, so the body carries no
            // Content-Type of its own.
            MediaType mediaType = mRequest.contentType == null ? null : MediaType.parse(mRequest.contentType);
            requestBody = RequestBody.create(mediaType, mRequest.body == null ? new byte[0] : mRequest.body);
        }
        builder.method(mRequest.method, requestBody);

        // This is a blocking call, so execute() must run off the main thread; network failures
        // surface as IOException.
        Response response = mOkHttpClient.newCall(builder.build()).execute();
        try {
            ResponseBody responseBody = response.body();
            // bytes() reads the whole body into memory, and close() in the finally block releases
            // the connection even if reading fails.
            return new OpenHostResponse(response.code(), response.message(),
                    responseBody == null ? null : responseBody.bytes());
        } finally {
            response.close();
        }
    }
}
