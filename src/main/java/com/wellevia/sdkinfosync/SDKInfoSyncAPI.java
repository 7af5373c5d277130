/*
 * Reads one JSON asset at most once and keeps it in a static field. getSDKParamArray triggers the
 * load; getChannelName only reads what a load has already cached, so it gives "" before any
 * getSDKParamArray call.
 */
package com.wellevia.sdkinfosync;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 同步下发的SDK配置，从assets中的sdk_info_sync.json读取：
 * {"channelName": "...", "evdavanSdk": {"coreDomain": ["https://..."], "passportDomain": [...]}}
 * 文件不存在时各项为空，调用方保留自己的默认值。
 */
public class SDKInfoSyncAPI {

    private static final String CONFIG_ASSET = "sdk_info_sync.json";

    /**
     * This is null until load runs and never null after that; it holds an empty object when the
     * asset was missing or bad.
     */
    private static JSONObject config;

    /**
     * 渠道名，配置尚未读取或没有配置时返回空字符串
     */
    public static String getChannelName() {
        // The field is read once into a local, without the lock, so the null check and the use see
        // the same object.
        JSONObject current = config;
        return current == null ? "" : current.optString("channelName");
    }

    private static synchronized JSONObject load(Context context) {
        if (config == null) {
            JSONObject loaded = new JSONObject();
            try {
                InputStream in = context.getAssets().open(CONFIG_ASSET);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    loaded = new JSONObject(out.toString("UTF-8"));
                } finally {
                    in.close();
                }
            } catch (Exception ignored) {
                // 没有同步配置
            }
            // The result is stored even on failure, so a missing or malformed asset is not read
            // again in this process.
            config = loaded;
        }
        return config;
    }

    public static class ConfigFile {

        /**
         * 读取某个SDK的数组参数，没有时返回null
         */
        public static String[] getSDKParamArray(Context context, String sdkName, String paramName) {
            JSONObject sdk = load(context).optJSONObject(sdkName);
            // A missing SDK, a missing key or a non-array value all end in null, for example
            // coreDomain given as a string.
            JSONArray array = sdk == null ? null : sdk.optJSONArray(paramName);
            if (array == null) {
                return null;
            }
            String[] values = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                values[i] = array.optString(i);
            }
            return values;
        }
    }
}
