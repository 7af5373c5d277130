/*
 * Keeps one GameUserInfo in memory and mirrors it as JSON in private SharedPreferences, so it is
 * still there after a restart. Both methods lock the instance.
 */
package com.tortatix.activity.models;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 保存最近一次设置的 GameUserInfo，内存中没有时从 SharedPreferences 读取，都没有时返回空信息。
 */
public class GameUserInfoHolder {

    private static final String PREFS_NAME = "wp_activity_sdk";
    private static final String KEY_USER_INFO = "game_user_info";

    private static final GameUserInfoHolder instance = new GameUserInfoHolder();

    private GameUserInfo gameUserInfo;

    public static GameUserInfoHolder getInstance() {
        return instance;
    }

    public synchronized void setGameUserInfo(Context context, GameUserInfo info) {
        gameUserInfo = info;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes in the background. The memory copy is set first, so a read right after this
        // sees the new value.
        prefs.edit().putString(KEY_USER_INFO, info.toJson().toString()).apply();
    }

    public synchronized GameUserInfo getGameUserInfoBean(Context context) {
        if (gameUserInfo == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            try {
                // First read after a restart: nothing stored gives {}, which becomes an object of
                // empty strings. The result is cached, so later calls skip preferences.
                gameUserInfo = GameUserInfo.fromJson(new JSONObject(prefs.getString(KEY_USER_INFO, "{}")));
            } catch (Exception e) {
                // Stored text that cannot be parsed falls back to an empty built object, which is
                // also cached.
                gameUserInfo = new GameUserInfo.Builder().build();
            }
        }
        return gameUserInfo;
    }
}
