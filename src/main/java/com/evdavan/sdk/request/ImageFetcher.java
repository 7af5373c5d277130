/*
 * Runs blocking HttpURLConnection requests. The result is the body of a 2xx response as bytes or a
 * UTF-8 string, or null for any other status or any exception. request builds the URL and
 * connection from an HttpRequest, readResponse checks the status and readAll drains a stream.
 * executeBytes also reports success or failure to an optional callback, and postMultipart uploads
 * a local file with string fields. Every path disconnects its connection in finally. Because the
 * calls block, they must run off the Android main thread.
 */
package com.evdavan.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 旧接口栈(ApiClient)的网络传输。请求方法 0 为POST，其余为GET，与ApiClient的requestPost/requestGet一致。
 */
public final class ImageFetcher {

    private static final String TAG = "ImageFetcher";
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private Context context;

    /**
     * Optional. Only executeBytes, and fetchBytes through it, report to it.
     */
    private ImageLoader.ResultCallback callback;

    public ImageFetcher(Context context) {
        this.context = context;
    }

    public void setCallback(ImageLoader.ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 相对路径拼到ApiUrls的baseUrl上，完整url原样返回
     */
    public static String resolveUrl(String url) {
        // Null and absolute URLs are returned unchanged. With baseUrl B, both "pay/order" and
        // "/pay/order" become B + "/pay/order", so no slash is doubled or lost.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ApiUrls.baseUrl + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * 请求并返回字符串结果，失败返回null
     */
    public String execute(HttpRequest request) {
        byte[] bytes = request(request);
        if (bytes == null) {
            return null;
        }
        try {
            // UTF-8 is always supported, so this catch exists only for the checked exception.
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 请求并返回字节结果，结果通知回调：1 成功，0 失败
     */
    public byte[] executeBytes(HttpRequest request) {
        byte[] bytes = request(request);
        if (callback != null) {
            // An empty body counts as failure: the callback gets 1 only for a non-null, non-empty
            // result.
            callback.onResult(bytes != null && bytes.length > 0 ? 1 : 0);
        }
        return bytes;
    }

    /**
     * Delegates directly, so it fires the callback too.
     */
    public byte[] fetchBytes(HttpRequest request) {
        return executeBytes(request);
    }

    /**
     * multipart/form-data上传本地文件path，文件字段名为partName
     */
    public String postMultipart(String url, Map<String, String> params, String partName, String path) {
        // A random UUID serves as the boundary, so it is very unlikely to appear inside the field
        // values or the file content.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            File file = new File(path);
            // The whole file is read into memory before any connection opens. A missing file
            // throws here, and the method returns null without contacting the network.
            byte[] value = readAll(new FileInputStream(file));
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(25000);
            connection.setReadTimeout(25000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", HttpRequest.getUserAgent());
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Fields with a null value are left out of the body entirely.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // Each field part is a boundary line, a Content-Disposition header, a blank
                    // line, then the value.
                    out.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            out.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            out.write(value);
            // The closing delimiter is the boundary with a trailing "--", which ends the multipart
            // body.
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            // The body must be complete and the stream closed before readResponse asks for the
            // status code.
            out.close();
            byte[] bytes = readResponse(connection);
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "postMultipart: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private byte[] request(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            String url = request.getUrl();
            String query = request.buildQueryString();
            // Only method 0 sends a POST; any other value sends a GET.
            boolean post = request.getRequestMethod() == 0;
            if (!post && !TextUtils.isEmpty(query)) {
                // For a GET the query is appended with "&" when the URL already has a "?". For
                // example, "a?x=1" with query "y=2" becomes "a?x=1&y=2".
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            URL target = new URL(url);
            // The connection goes through the request's proxy when one is set.
            connection = (HttpURLConnection) (request.getProxy() != null
                    ? target.openConnection(request.getProxy()) : target.openConnection());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setUseCaches(false);
            // The User-Agent is set before the custom headers, so a "User-Agent" entry in
            // getHeaders replaces it.
            connection.setRequestProperty("User-Agent", HttpRequest.getUserAgent());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // This is set after the custom headers, so for POST it overrides any Content-Type
                // header passed in.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                // The query string takes priority as the POST body, and getBody is used only when
                // the query is empty. If both are absent, an empty POST is still sent.
                String body = !TextUtils.isEmpty(query) ? query : request.getBody();
                if (body != null) {
                    out.write(body.getBytes("UTF-8"));
                }
                out.flush();
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
            return readResponse(connection);
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "request: " + request.getUrl(), e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readResponse(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // Any status outside 200 to 299 (for example 304 or 404) is logged and gives null; the
        // error body is not read.
        if (code < 200 || code >= 300) {
            LogUtil.warn(TAG, "response code " + code + " " + connection.getURL());
            return null;
        }
        return readAll(connection.getInputStream());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, and closes it even when a read
     * throws.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
