/*
 * Wraps one shared Gson instance that serializes and parses only fields marked with @Expose.
 * fromJson catches any parse failure, logs it and returns null, while fromJsonWithType and
 * fromJsonWithToken let Gson's exceptions propagate.
 */
package com.evdavan.sdk.net;

import com.evdavan.sdk.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * Json帮助类
 */
public class JsonHelper {

    private static final String TAG = "JsonHelper";

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object srcJson) {
        return GSON.toJson(srcJson);
    }

    /**
     * Invalid input logs "fromJson fail" and yields null, the same result as parsing the JSON text
     * null.
     */
    public static <T> T fromJson(String srcJson, Class<T> classOfT) {
        T returnObject;
        try {
            returnObject = GSON.fromJson(srcJson, classOfT);
        }
        catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "fromJson fail", e);
            return null;
        }
        return returnObject;
    }

    public static <T> T fromJsonWithType(String srcJson, Type T){
        return GSON.fromJson(srcJson, T);
    }

    /**
     * 按TypeToken中的类型解析Json
     */
    public static <T> T fromJsonWithToken(String jsonStr, TypeToken<T> token) throws JSONException {
        return GSON.fromJson(jsonStr, token.getType());
    }
}
