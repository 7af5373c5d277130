/*
 * When the request carries a ProgressListener tag, swaps its MultipartBody for a
 * ProgressMultipartBody and keeps the HTTP method, so upload progress reaches the listener. Every
 * other request passes through unchanged.
 */
package com.belnofen.networksdk.interceptors;

import com.belnofen.networksdk.progress.ProgressListener;
import com.belnofen.networksdk.progress.ProgressMultipartBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传进度：请求带有ProgressListener标签(Retrofit的@Tag)且请求体是MultipartBody时，
 * 换成ProgressMultipartBody，其中的ProgressRequestBody部分在主线程回调进度
 */
public class RequestProgressInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ProgressListener listener = request.tag(ProgressListener.class);
        // A body that is not multipart is never wrapped, even when a listener is present, so such
        // uploads report no progress.
        if (listener == null || !(request.body() instanceof MultipartBody)) {
            return chain.proceed(request);
        }
        ProgressMultipartBody body = new ProgressMultipartBody((MultipartBody) request.body(), listener);
        return chain.proceed(request.newBuilder().method(request.method(), body).build());
    }
}
