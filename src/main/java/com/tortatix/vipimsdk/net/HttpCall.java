/*
 * Runs one HTTP request on HttpURLConnection and reports its outcome on the main thread. enqueue
 * hands execute2 to the config's executor; execute2 opens the connection, applies headers,
 * timeouts and method, writes the body when the method allows one, then reads a 2xx response as
 * text. Every success, error status or exception is posted to the Callback2 through the config's
 * main-thread Handler, and an opened connection is disconnected in the finally block on every
 * path.
 */
package com.tortatix.vipimsdk.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public class HttpCall implements Call2 {

    private HttpConfig client;

    private Request2 request;

    HttpCall(HttpConfig client, Request2 request) {
        this.client = client;
        this.request = request;
    }

    public static Call2 newCall(HttpConfig client, Request2 request) {
        return new HttpCall(client, request);
    }

    private void postOnMainThread(Runnable runnable) {
        // Callbacks are queued to the main looper and are never invoked on the worker thread.
        client.getMainHandler().post(runnable);
    }

    /**
     * Runs on a pool thread, so the blocking network I/O happens here, and each outcome is handed
     * back through postOnMainThread.
     */
    private void execute2(final Callback2 callback) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws here and is reported through the catch below as onFailure.
            URL url = new URL(request.url);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // Only POST turns on output, while whether a body is written is decided separately
            // below by requiresBody.
            if (HttpMethod.isPost(request.method)) {
                connection.setDoOutput(true);
            }
            //设置请求头
            for (int i = 0; i < request.headers.names().size(); i++) {
                connection.addRequestProperty(request.headers.name(i), request.headers.value(i));
            }

            if (request.body != null && request.body.getContentType() != null) {
                ContentType contentType = request.body.getContentType();
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type:", contentType.toString());
                }
            }
            // Set after the caller's headers, and setRequestProperty replaces earlier values, so
            // this fixed value wins over any caller-supplied Connection header.
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setUseCaches(false); //连接不缓存
            // Both timeouts are in milliseconds, 10000 each by default from HttpConfig.Builder.
            connection.setConnectTimeout(client.getConnectTimeout());
            connection.setReadTimeout(client.getReadTimeout());

            connection.setRequestMethod(request.method);
            connection.connect();

            //写入body
            if (HttpMethod.requiresBody(request.method)) {
                // A null body sends nothing, even for methods that allow one.
                if (request.body != null) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = connection.getOutputStream();
                        request.body.writeTo(outputStream);
                        outputStream.flush();
                    } finally {
                        // Closing quietly keeps a close error from hiding the write; write errors
                        // still reach the outer catch.
                        HttpUtil.closeQuietly(outputStream);
                    }
                }

            }

            //读取返回值
            final int code = connection.getResponseCode();
            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            final String msg = connection.getResponseMessage();
            // Only 2xx counts as success: e.g. 204 succeeds with an empty body, while 304 or 404
            // go to onFailure.
            if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {

                InputStream inputStream = null;
                try {
                    inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, HttpUtil.UTF_8));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line terminators, so a multi-line body arrives joined without
                    // newlines.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    final String body = builder.toString();
                    // The body is fully read on the worker thread before posting, so the callback
                    // gets a finished String.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } finally {
                    HttpUtil.closeQuietly(inputStream);
                }

            } else {
                // The error stream is not read; onFailure gets only the status, e.g. code:404
                // message:Not Found.
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new IOException(String.format
                                ("code:%s message:%s", code, msg)));
                    }
                });
            }
        } catch (final Exception e) {
            // After printing the trace the exception is still reported, covering URL, I/O and
            // timeout errors alike.
            e.printStackTrace();
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        } finally {
            // Null only when the failure came before openConnection returned.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void enqueue(final Callback2 callback) {
        // When all pool threads are busy the rejection is delivered to onFailure on the main
        // thread.
        try {
            // Each call is one pool task; with HttpConfig's default pool, which has no queue, an
            // eleventh concurrent task is refused at once.
            client.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    execute2(callback);
                }
            });
        } catch (final RejectedExecutionException e) {
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        }
    }
}
