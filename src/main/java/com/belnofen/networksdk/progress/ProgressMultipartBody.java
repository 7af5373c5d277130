/*
 * Wraps an OkHttp MultipartBody and writes the multipart framing itself (boundary lines, part
 * headers, Content-Type and Content-Length lines, body, closing boundary), so that parts which are
 * ProgressRequestBody can report each chunk they write. Those reports reach iReadListener, which
 * adds them to a running total and posts that total with the overall length to a Handler on the
 * main looper. The Handler then calls ProgressListener.onProgress on the main thread. Content type
 * and length are taken from the wrapped body, so the header matches the boundary written here.
 */
package com.belnofen.networksdk.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

/*
    自定义MultipartBody类，主要为了增加进度
 */
public class ProgressMultipartBody extends RequestBody {
    private final MultipartBody mMultipartBody;
    //默认缓冲区大小8KB
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    // MultipartBody keeps its framing bytes private, so the same bytes are held here
    private static final byte[] COLONSPACE = {':', ' '};
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHDASH = {'-', '-'};

    private final ProgressListener progressListener;

    //已经写入的字节
    long mReadCount = 0;
    /**
     * Bound to the main looper so onProgress runs on the UI thread whatever thread writes the
     * body; only message code 0, carrying a ProgressBean, is acted on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ProgressBean progressBean = (ProgressBean) msg.obj;
                    // A null listener is allowed; progress messages are then dropped.
                    if(progressListener != null){
                        progressListener.onProgress(progressBean.progress,progressBean.total);
                    }
                    break;
            }
        }
    };

    public ProgressMultipartBody(MultipartBody multipartBody, ProgressListener progressListener) {
        this.mMultipartBody = multipartBody;
        this.progressListener = progressListener;
    }


    /**
     * 通过该方法获取到外部添加进来的内容并统计内容大小
     */
    private long writeOrCountBytes(@Nullable BufferedSink sink, boolean countBytes)
        throws IOException {
        // In count mode everything goes to a scratch Buffer instead of the sink, and part bodies
        // are never written: their declared lengths are added instead, and the framing bytes are
        // measured from the buffer at the end. Example: one part with a 100-byte body and 150
        // bytes of framing returns 250.
        long byteCount = 0L;
        Buffer byteCountBuffer = null;
        if(countBytes){
            //如果是统计bytesize，则创建一个内容缓存对象。
            sink = byteCountBuffer = new Buffer();
        }

        byte[] boundary = mMultipartBody.boundary().getBytes();
        final List<MultipartBody.Part> parts = mMultipartBody.parts();
        final int size = parts.size();
        for(int i=0; i<size; i++){//遍历内容
            MultipartBody.Part part = parts.get(i);
            Headers headers = part.headers();
            RequestBody body = part.body();
            // Each part opens with "--boundary" and CRLF.
            sink.write(DASHDASH);
            sink.write(boundary);
            sink.write(CRLF);

            //写入现有的内容
            if(headers != null){
                // Part headers are written in order as "Name: value" followed by CRLF.
                for(int h =0, count = headers.size();h<count;h++){
                    sink.writeUtf8(headers.name(h)).write(COLONSPACE)
                        .writeUtf8(headers.value(h)).write(CRLF);
                }
            }

            MediaType contentType = body.contentType();
            if(contentType != null){
                sink.writeUtf8("Content-Type: ")
                    .writeUtf8(contentType.toString()).write(CRLF);
            }

            long contentLength = body.contentLength();
            // -1 means unknown length; when writing, the header is just left out, but when
            // counting the whole total becomes unknown.
            if(contentLength!=-1){
                sink.writeUtf8("Content-Length: ")
                    .writeDecimalLong(contentLength)
                    .write(CRLF);
            }else if(countBytes){//统计长度时，若某个body长度未知则整体长度未知，返回-1
                // Drops the framing buffered so far before giving up.
                byteCountBuffer.clear();
                return -1L;
            }

            // The empty line separates the part headers from the body.
            sink.write(CRLF);

            if(countBytes){
                byteCount +=contentLength;
            }else{


                // Only ProgressRequestBody parts report progress; other bodies are written without
                // callbacks.
                if(body instanceof ProgressRequestBody){
                    ((ProgressRequestBody)body).writeToWithCB(sink, iReadListener);
                }else{
                    //将内容写入
                    body.writeTo(sink);
                }
            }
            sink.write(CRLF);
        }
        // The closing delimiter is "--boundary--" followed by CRLF.
        sink.write(DASHDASH);
        sink.write(boundary);
        sink.write(DASHDASH);
        sink.write(CRLF);

        if(countBytes){
            byteCount += byteCountBuffer.size();
            byteCountBuffer.clear();
        }
        return byteCount;

    }

    /**
     * The wrapped MultipartBody computes its own length; it can be -1.
     */
    @Override
    public long contentLength() throws IOException {
        //可能无法获取
        return mMultipartBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        //调用自己的方法
        writeOrCountBytes(sink,false);
    }

    @Nullable
    @Override
    public MediaType contentType() {
        //使用原MultipartBody的类型，其中包含boundary
        return mMultipartBody.contentType();
    }

    /**
     * Runs on the writing thread; each call builds a new ProgressBean so the handler receives the
     * values as they were when posted. The total is the whole multipart length, framing included,
     * while mReadCount holds only bytes reported by parts.
     */
    IReadListener iReadListener = new IReadListener() {
        @Override
        public void onRead(long readByteCount) throws IOException {
            mReadCount +=readByteCount;
            Message msg = mHandler.obtainMessage(0);
            msg.obj = new ProgressBean(mReadCount,contentLength());
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Passed to writeToWithCB; onRead may throw because it calls contentLength.
     */
    interface  IReadListener{
        void onRead(long readByteCount) throws IOException;
    }
}
