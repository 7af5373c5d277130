/*
 * Sends one HttpRequest and returns the whole response body, or null on any failure. executeBytes
 * builds the URL, opens the connection, sets timeouts, method and headers, writes a body for POST
 * and PUT, then reads a 200 response fully into memory. executeString decodes those bytes with the
 * request's charset.
 */
package com.evdavan.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.net.HttpRequest;
import com.evdavan.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs an HttpRequest over HttpURLConnection. Any failure, including a status other than 200,
 * gives null.
 */
public class HttpExecutor {

    private static final String TAG = "HttpExecutor";

    /**
     * Indexed by request.getMethod(), so method values must be 0 to 3 in this order.
     */
    private static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE"};

    private Context context;

    public HttpExecutor(Context context) {
        this.context = context.getApplicationContext();
    }

    public String executeString(HttpRequest request) {
        byte[] bytes = executeBytes(request);
        if (bytes == null) {
            return null;
        }
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, and so gives null.
            return new String(bytes, request.getCharset());
        } catch (IOException e) {
            LogUtil.warnWithThrowable(TAG, "executeString: ", e);
            return null;
        }
    }

    /**
     * GET and DELETE carry the encoded params in the query string, POST and PUT in the body.
     */
    public byte[] executeBytes(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            String url = request.getUrl();
            String params = request.encodeParams();
            boolean withBody = request.getMethod() == HttpRequest.METHOD_POST || request.getMethod() == HttpRequest.METHOD_PUT;
            if (!withBody && !TextUtils.isEmpty(params)) {
                // Example: ".../p?a=1" with params "b=2" becomes ".../p?a=1&b=2", while ".../p"
                // becomes ".../p?b=2".
                url = url + (url.contains("?") ? "&" : "?") + params;
            }
            if (request.getProxy() != null) {
                connection = (HttpURLConnection) new URL(url).openConnection(request.getProxy());
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setRequestMethod(METHOD_NAMES[request.getMethod()]);
            connection.setRequestProperty("User-Agent", request.getUserAgent());
            // Extra headers are set after User-Agent, and setRequestProperty replaces an earlier
            // value, so an extra User-Agent header wins.
            if (request.getExtraHeaders() != null) {
                for (Map.Entry<String, String> header : request.getExtraHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (withBody) {
                connection.setDoOutput(true);
                // Set after the extra headers, so the request's content type overrides any extra
                // Content-Type.
                connection.setRequestProperty("Content-Type", request.getContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    // Null params send an empty body; the stream is closed before the response is
                    // read.
                    if (params != null) {
                        out.write(params.getBytes(request.getCharset()));
                    }
                } finally {
                    out.close();
                }
            }
            // getResponseCode connects if needed and waits for the status line.
            int code = connection.getResponseCode();
            // Any other status, 201 or 204 included, gives null without reading the body.
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.warn(TAG, "executeBytes: " + url + " status " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Copies the stream in 4096-byte chunks until read returns -1, so the whole body
                // is held in memory.
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "executeBytes: ", e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns and the caught exceptions.
                connection.disconnect();
            }
        }
    }
}
