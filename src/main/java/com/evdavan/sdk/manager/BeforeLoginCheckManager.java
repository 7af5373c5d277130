/*
 * Holds one process-wide instance that passes login-check results from the caller to the pages it
 * opens, and stores small app settings. Each start method first stores the caller's listener, then
 * opens the page, which reads the listener back through getListener. There is only one listener
 * slot, so starting another check replaces the earlier listener. The game list and the tips
 * interval share the evdavan_preference_app_info file under different keys.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.ui.login.ActivityRealName;

import java.util.ArrayList;

/**
 * 登录前检查：登录需要实名认证或第三方账号需要绑定手机时打开对应页面，页面通过getListener()返回结果
 */
public class BeforeLoginCheckManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final BeforeLoginCheckManager INSTANCE = new BeforeLoginCheckManager();

    private static final String KEY_GAME_LIST = "game_list";

    /**
     * Only setListener changes this field, so a listener stays set after its result until the next
     * start call replaces it.
     */
    private AccountResultListener listener;

    private final TipsConfig tipsConfig = new TipsConfig();

    private BeforeLoginCheckManager() {
    }

    public static BeforeLoginCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * 检查页面的结果回调
     */
    public interface AccountResultListener {

        /**
         * 检查通过，得到登录账号
         */
        void onAccountLoaded(Account account);

        /**
         * 检查未通过时服务器返回的结果
         */
        void onAccountResultLoaded(BaseResult2<Account> result);
    }

    public AccountResultListener getListener() {
        return listener;
    }

    public void setListener(AccountResultListener listener) {
        this.listener = listener;
    }

    /**
     * 登录需要实名认证：打开实名认证页
     */
    public void startRealNameVerify(Context context, boolean isNormalLogin, AccountTemp accountTemp,
                                    AccountResultListener listener) {
        // Set before the page starts, so the page finds this listener when it calls getListener.
        setListener(listener);
        ActivityRealName.startRealNameVerify(context, isNormalLogin, accountTemp);
    }

    /**
     * 第三方账号首次登录：打开绑定手机页完成注册
     */
    public void startRealNameRegister(Context context, boolean isNormalLogin, AccountTemp accountTemp,
                                      AccountResultListener listener) {
        setListener(listener);
        ActivityRealName.startBindPhone(context, isNormalLogin, accountTemp);
    }

    public TipsConfig getTipsConfig() {
        return tipsConfig;
    }

    /**
     * 渠道初始化拉取的游戏列表，以JSON保存在 evdavan_preference_app_info 中
     */
    public void saveGameList(Context context, ArrayList gameList) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Gson serializes the raw list using its elements' runtime types; commit() writes
        // synchronously on the calling thread.
        preferences.edit().putString(KEY_GAME_LIST, new Gson().toJson(gameList)).commit();
    }

    /**
     * 悬浮窗提示的轮询间隔，保存在 evdavan_preference_app_info 中，没有保存过时为0
     */
    public static class TipsConfig {

        private static final String KEY_TIPS_INTERVAL = "tips_interval";

        public void saveInterval(Context context, long interval) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
            // This uses the same preference file as the game list; keeping KEY_TIPS_INTERVAL
            // distinct from KEY_GAME_LIST keeps the two values apart.
            preferences.edit().putLong(KEY_TIPS_INTERVAL, interval).commit();
        }

        public long getInterval(Context context) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
            return preferences.getLong(KEY_TIPS_INTERVAL, 0);
        }
    }
}
