/*
 * Sends HTTP requests over HttpURLConnection and returns raw bytes or strings, with null standing
 * for any failure. requestString and requestBytes both go through execute. execute builds the URL
 * from HttpRequest, writes the encoded params as a query or a body, and reads the response through
 * readResponse. uploadFile reads a whole file and passes it to upload, which assembles a multipart
 * body by hand. Every connection is disconnected in a finally block, and exceptions are logged
 * rather than thrown.
 */
package com.evdavan.sdk.net;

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
 * 执行HttpRequest的客户端，新接口栈的所有请求都经过这里
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Used only by uploadFile, to build the HttpRequest that encodes GET parameters.
     */
    private Context context;

    /**
     * Shared by all requestBytes calls on this client; setting it again replaces the previous
     * listener.
     */
    private ImageLoader.ImageLoadListener imageLoadListener;

    public HttpClient(Context context) {
        this.context = context;
    }

    public void setImageLoadListener(ImageLoader.ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    /**
     * 请求并返回字符串结果，失败返回null
     */
    public String requestString(HttpRequest request) {
        // A null from execute covers network errors and non-2xx responses alike; an empty 2xx body
        // gives an empty string.
        byte[] bytes = execute(request);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, request.getCharset());
        } catch (IOException e) {
            // An unknown charset name raises UnsupportedEncodingException, which is an
            // IOException, so it also becomes null.
            LogUtil.warnWithThrowable(TAG, "requestString: ", e);
            return null;
        }
    }

    /**
     * 请求并返回字节结果，结果通知图片加载监听：1 成功，0 失败
     */
    public byte[] requestBytes(HttpRequest request) {
        byte[] bytes = execute(request);
        if (imageLoadListener != null) {
            // For example, a 204 response yields an empty array, which reports 0 even though the
            // request succeeded.
            imageLoadListener.onResult(bytes != null && bytes.length > 0 ? 1 : 0);
        }
        return bytes;
    }

    /**
     * 上传本地文件，usePostUrl为false时参数拼在url上
     */
    public String uploadFile(String url, Map<String, String> params, boolean usePostUrl, String paramName, String file) {
        File source = new File(file);
        // Loads the whole file into memory; a missing or unreadable file returns null before any
        // connection is opened.
        byte[] value = readFile(source);
        if (value == null) {
            return null;
        }
        if (!usePostUrl) {
            // Built with METHOD_GET only to reuse its parameter encoding. With query "b=2", url
            // "/u" becomes "/u?b=2", and "/u?a=1" becomes "/u?a=1&b=2".
            HttpRequest request = new HttpRequest(context, url, HttpRequest.METHOD_GET, params);
            String query = request.encodeParams();
            if (!TextUtils.isEmpty(query)) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            return upload(url, null, paramName, value, source.getName());
        }
        return upload(url, params, paramName, value, source.getName());
    }

    /**
     * multipart/form-data上传，参数作为表单字段，value作为名为uploadName的文件
     */
    public String upload(String url, Map<String, String> params, String uploadName, byte[] value, String fileName) {
        // A fresh random UUID on each call serves as the part boundary, and it must not appear
        // inside any part's content.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HttpRequest.DEFAULT_CONNECT_TIMEOUT);
            connection.setReadTimeout(HttpRequest.DEFAULT_READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", HttpRequest.DEFAULT_CHARSET);
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with null values are skipped entirely rather than sent as empty
                    // fields.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // Each field part is "--boundary", a Content-Disposition line naming the
                    // field, a blank line, the value, then CRLF.
                    out.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + LINE_END + entry.getValue() + LINE_END).getBytes(HttpRequest.DEFAULT_CHARSET));
                }
            }
            out.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + uploadName + "\"; filename=\"" + fileName + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(HttpRequest.DEFAULT_CHARSET));
            out.write(value);
            // The leading CRLF ends the file data, and the closing delimiter is the boundary with
            // "--" on both sides.
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(HttpRequest.DEFAULT_CHARSET));
            out.flush();
            out.close();

            byte[] bytes = readResponse(connection);
            // Decoded with HttpRequest.DEFAULT_CHARSET whatever charset the server declares.
            return bytes == null ? null : new String(bytes, HttpRequest.DEFAULT_CHARSET);
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "upload: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private byte[] execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            String url = request.getUrl();
            // The path is appended by plain concatenation, so the base URL and the path must agree
            // on the slash between them.
            if (!TextUtils.isEmpty(request.getPath())) {
                url = url + request.getPath();
            }
            String query = request.encodeParams();
            // Any method other than GET counts as having a body, so PUT and DELETE send their
            // params in the body, like POST.
            boolean post = request.getMethod() != HttpRequest.METHOD_GET;
            if (!post && !TextUtils.isEmpty(query)) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            URL target = new URL(url);
            connection = (HttpURLConnection) (request.getProxy() != null
                    ? target.openConnection(request.getProxy()) : target.openConnection());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", request.getUserAgent());
            if (request.getExtraHeaders() != null) {
                // Applied after User-Agent, so an extra header with that name replaces it, because
                // setRequestProperty overwrites rather than adds.
                for (Map.Entry<String, String> header : request.getExtraHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            switch (request.getMethod()) {
                case HttpRequest.METHOD_POST:
                    connection.setRequestMethod("POST");
                    break;
                case HttpRequest.METHOD_PUT:
                    connection.setRequestMethod("PUT");
                    break;
                case HttpRequest.METHOD_DELETE:
                    connection.setRequestMethod("DELETE");
                    break;
                default:
                    connection.setRequestMethod("GET");
                    break;
            }
            if (post) {
                connection.setDoOutput(true);
                // Set after the extra headers, so the request's own content type always wins over
                // an extra Content-Type header.
                connection.setRequestProperty("Content-Type", request.getContentType());
                OutputStream out = connection.getOutputStream();
                // With a null query the stream is still opened and closed, which sends an empty
                // body.
                if (query != null) {
                    out.write(query.getBytes(request.getCharset()));
                }
                out.flush();
                out.close();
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

    /**
     * 非2xx的响应视为失败，返回null
     */
    private static byte[] readResponse(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // For example, a 304 or 404 returns null here, while a 204 reaches readAll and returns an
        // empty array.
        if (code < 200 || code >= 300) {
            LogUtil.warn(TAG, "response code " + code + " " + connection.getURL());
            return null;
        }
        return readAll(connection.getInputStream());
    }

    private static byte[] readFile(File file) {
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            LogUtil.warnWithThrowable(TAG, "readFile: " + file, e);
            return null;
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, and closes the stream even when
     * reading fails.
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
