/*
 * Merges the crash-time and launch-time environment objects into one JSON object, and reads such a
 * file back. build copies crash keys first and running keys second, so on a clash the running
 * value wins, e.g. crash {a:1,b:2} and running {b:3} give {a:1,b:3}.
 */
package com.brimemex.android.library.crashsdk.util;

import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环境文件：崩溃环境和运行环境合并为一个JSON，写入environment/名称.env，上报时再读出。
 */
public final class EnvironmentBuilder {

    private EnvironmentBuilder() {
    }

    /**
     * Keys of the running environment overwrite equal keys of the crash environment.
     */
    public static JSONObject build(JSONObject crashEnvironment, JSONObject runningEnvironment) {
        JSONObject environment = new JSONObject();
        // A JSONException stops the copy partway, and the partly filled object is still returned.
        try {
            copy(crashEnvironment, environment);
            copy(runningEnvironment, environment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return environment;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        // A null source is skipped, so either argument may be null; both null gives {}.
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    public static JSONObject readJson(File file) throws IOException, JSONException {
        // The whole file is read into memory as UTF-8. Malformed content throws JSONException to
        // the caller, and the source is closed either way.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return new JSONObject(source.readUtf8());
        }
    }
}
