/*
 * Reports download progress when the request carries a ProgressListener tag. It wraps the response
 * body's source, so bytes are counted as the caller reads them, not when the response arrives.
 */
package com.belnofen.networksdk.interceptors;

import com.belnofen.networksdk.progress.ProgressListener;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载进度：请求带有ProgressListener标签(Retrofit的@Tag)时，读取响应体的同时在读取线程回调进度
 */
public class ResponseProgressInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ProgressListener listener = chain.request().tag(ProgressListener.class);
        final ResponseBody body = response.body();
        // The tag is checked after the call returns, so untagged requests and responses without a
        // body come back unwrapped.
        if (listener == null || body == null) {
            return response;
        }
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long readCount = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // -1 marks the end of the stream and is not reported. If reads of a 16484-byte
                // body return 8192, 8192 and 100 bytes, the listener sees (8192, 16484), (16384,
                // 16484) and (16484, 16484); an unknown length is passed as -1.
                if (read != -1) {
                    readCount += read;
                    listener.onProgress(readCount, body.contentLength());
                }
                return read;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Nullable
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                // Returns the single buffered source built above, so every caller shares one byte
                // count, and closing the body closes the original source through it.
                return source;
            }
        }).build();
    }
}
