/*
 * Wraps a RequestBody. Plain writeTo delegates and reports no progress, while writeToWithCB writes
 * in segments and reports each segment's size to the multipart body's IReadListener.
 */
package com.belnofen.networksdk.progress;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;

/*
    可统计写入进度的RequestBody，作为ProgressMultipartBody的part时上报进度
 */
public class ProgressRequestBody extends RequestBody {
    //每次写入8KB
    private static final int SEGMENT_SIZE = 8192;

    private final RequestBody mRequestBody;

    public ProgressRequestBody(RequestBody requestBody) {
        this.mRequestBody = requestBody;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        mRequestBody.writeTo(sink);
    }

    /**
     * 分段写入内容，每写入一段就通知一次写入的字节数
     */
    void writeToWithCB(BufferedSink sink, ProgressMultipartBody.IReadListener listener) throws IOException {
        // The whole body is first written into an in-memory Buffer, then moved to the sink at most
        // 8192 bytes at a time, each segment flushed before it is reported. A 20000-byte body
        // reports 8192, 8192 and 3616; an empty body reports nothing.
        Buffer content = new Buffer();
        mRequestBody.writeTo(content);
        while (content.size() > 0) {
            long count = Math.min(SEGMENT_SIZE, content.size());
            sink.write(content, count);
            sink.flush();
            listener.onRead(count);
        }
    }
}
