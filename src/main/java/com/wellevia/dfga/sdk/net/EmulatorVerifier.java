/*
 * Sends the SDK's HTTP traffic over HttpURLConnection. A GET adds the app identifiers as query
 * parameters, retries in a loop and reports through ConfigManager.ResultCallback. A POST merges
 * the same identifiers into a JSON map, gzips it and returns the NetResponse, or null when an
 * IOException stopped the exchange. verify runs its POST on an AsyncRunner thread, while every
 * other method blocks the calling thread. All requests go through execute, which sets the timeouts
 * and reads the body from the error stream for status 400 and above.
 */
package com.wellevia.dfga.sdk.net;

import android.content.Context;
import android.net.Uri;

import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.bean.EventBean;
import com.wellevia.dfga.sdk.bean.NetResponse;
import com.wellevia.dfga.sdk.core.ConfigManager;
import com.wellevia.dfga.sdk.core.DeviceInfoManager;
import com.wellevia.dfga.sdk.upload.chain.UploadEventManager;
import com.wellevia.dfga.sdk.utils.AsyncRunner;
import com.wellevia.dfga.sdk.utils.GzipUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DFGA 的网络层：拉取配置、上传事件与SDK错误、模拟器检测。请求均为同步，verify 除外。
 * Uploads are JSON bodies compressed with gzip.
 */
public class EmulatorVerifier {

    /**
     * Applied separately to connecting and to reading, so one attempt can wait longer than ten
     * seconds in total.
     */
    private static final int TIMEOUT_MILLIS = 10 * 1000;

    /**
     * GETs url with the app's query parameters, trying up to retryLimit times (at least once).
     */
    public static void request(Context context, String url, int retryLimit, ConfigManager.ResultCallback callback) {
        requestWithType(context, url, retryLimit, 0, callback);
    }

    /**
     * Like request; a type above 0 is sent as the "type" query parameter.
     */
    public static void requestWithType(Context context, String url, int retryLimit, int type,
                                       ConfigManager.ResultCallback callback) {
        // appParams is appended to any query the url already has: appId, channelId and taskVersion
        // when a config exists, then sdk.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : appParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        if (type > 0) {
            builder.appendQueryParameter("type", String.valueOf(type));
        }
        String requestUrl = builder.build().toString();
        Throwable lastError = null;
        // A retryLimit of 0 or below still gives one attempt; a limit of 3 gives up to three GETs,
        // with no pause between them.
        int attempts = Math.max(retryLimit, 1);
        for (int i = 0; i < attempts; i++) {
            try {
                NetResponse response = execute("GET", requestUrl, null);
                // A non-success status is stored as lastError and retried like a thrown
                // IOException; the return after onSuccess means the callback fires only once.
                if (response.isSuccess()) {
                    callback.onSuccess(response.getBody());
                    return;
                }
                lastError = new IOException("request failed: " + response);
            } catch (IOException e) {
                lastError = e;
            }
        }
        // Reached only after every attempt has failed, so lastError holds the error from the final
        // attempt.
        Logger.d("---EmulatorVerifier---request " + requestUrl + " failed: " + lastError);
        callback.onFailure(lastError);
    }

    /**
     * Posts one batch of events; null when the server could not be reached.
     */
    public static NetResponse postEvents(Context context, UploadEventManager.EventType eventType,
                                         List<EventBean> events) {
        // LinkedHashMap keeps insertion order, so the JSON keys come out as the app params, then
        // type, device and events; a later put with the same key would replace an app param.
        Map<String, Object> body = new LinkedHashMap<>();
        body.putAll(appParams());
        body.put("type", eventType.name());
        body.put("device", DeviceInfoManager.getInstance().getDeviceInfo(context));
        body.put("events", events);
        // UrlBuilder picks the path from eventType; the null that post returns on an IOException
        // is passed straight on to the caller.
        return post(UrlBuilder.getEventUrl(eventType), JsonUtil.toJson(body));
    }

    public static NetResponse postSdkError(Context context, String content) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.putAll(appParams());
        body.put("content", content);
        return post(UrlBuilder.getSdkErrorUrl(), JsonUtil.toJson(body));
    }

    /**
     * Asks the server whether this device is an emulator, sending the device info. The callback
     * runs on a background thread.
     */
    public static void verify(final Context context, final ResultCallback<String> callback) {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> body = new LinkedHashMap<>();
                body.putAll(appParams());
                body.put("device", DeviceInfoManager.getInstance().getDeviceInfo(context));
                NetResponse response = post(UrlBuilder.getEmulatorUrl(), JsonUtil.toJson(body));
                // post returns null when the connection failed, so both a missing response and a
                // non-success status reach onError.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response.getBody());
                } else {
                    callback.onError(new IOException("verify failed: " + response));
                }
            }
        });
    }

    /**
     * Without a config the map still holds the sdk key, so requests go out without app identifiers
     * instead of failing.
     */
    private static Map<String, String> appParams() {
        Map<String, String> params = new LinkedHashMap<>();
        DfgaConfig config = ConfigManager.getDfgaConfig();
        if (config != null) {
            params.put("appId", String.valueOf(config.appId));
            params.put("channelId", String.valueOf(config.channelId));
            params.put("taskVersion", config.taskVersion);
        }
        params.put("sdk", "2.34.0");
        return params;
    }

    private static NetResponse post(String url, String json) {
        try {
            // Gzipped here to match the Content-Encoding header that execute sets for any body.
            return execute("POST", url, GzipUtils.gzipBytes(json));
        } catch (IOException e) {
            Logger.d("---EmulatorVerifier---post " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * A null gzipBody means no body and no content headers, which is how the GET path calls it.
     */
    private static NetResponse execute(String method, String url, byte[] gzipBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (gzipBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Content-Encoding", "gzip");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(gzipBody);
                outputStream.close();
            }
            int code = connection.getResponseCode();
            // getInputStream throws on error statuses, so the error stream is read instead; that
            // stream can be null, and readText turns null into an empty body.
            InputStream inputStream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetResponse(code, readText(inputStream));
        } finally {
            // In finally, so the connection is released even when writing or reading throws.
            connection.disconnect();
        }
    }

    private static String readText(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Collects every 4096-byte chunk before decoding, so a multi-byte UTF-8 character split
        // across two chunks is still decoded correctly.
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
    }
}
