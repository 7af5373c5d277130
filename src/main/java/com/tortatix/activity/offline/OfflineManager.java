/*
 * Maps a page URL to a local file under the offline directory when one exists, and caches every
 * answer per URL until release.
 */
package com.tortatix.activity.offline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tortatix.activity.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线包：页面在 files/wp_offline/&lt;host&gt;/&lt;path&gt; 有本地文件时加载本地文件，否则加载原地址。
 */
public class OfflineManager {

    private static final String OFFLINE_DIR = "wp_offline";
    private static final OfflineManager instance = new OfflineManager();

    /**
     * Both hits and misses are cached, so a file added later is not seen for that URL until
     * release clears the cache.
     */
    private final Map<String, String> resolved = new HashMap<>();

    public static OfflineManager getInstance() {
        return instance;
    }

    public synchronized String getOfflineUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return url;
        String local = resolved.get(url);
        if (local != null) return local;
        local = url;
        Uri uri = Uri.parse(url);
        // URLs without a host are cached and returned unchanged.
        if (!TextUtils.isEmpty(uri.getHost())) {
            // Example: host h, path / and query a=1 look for files/wp_offline/h/index.html. When
            // that file exists, the result is its file URI plus ?a=1.
            String path = TextUtils.isEmpty(uri.getPath()) || "/".equals(uri.getPath()) ? "/index.html" : uri.getPath();
            File file = new File(new File(context.getFilesDir(), OFFLINE_DIR), uri.getHost() + path);
            if (file.isFile()) {
                // Only the encoded query is carried over to the local URI; any fragment is
                // dropped.
                local = Uri.fromFile(file).toString() + (TextUtils.isEmpty(uri.getEncodedQuery()) ? "" : "?" + uri.getEncodedQuery());
            }
        }
        Logger.d("getOfflineUrl " + url + " -> " + local);
        resolved.put(url, local);
        return local;
    }

    public synchronized void release(Context context) {
        resolved.clear();
    }
}
