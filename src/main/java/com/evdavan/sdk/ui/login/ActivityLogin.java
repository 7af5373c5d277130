/*
 * Hosts login-related fragments, taking the fragment class, its arguments and a platform code from
 * the launching Intent. The static starters differ in the extras they add: a platform short that
 * decides whether slide animations play on enter and close, a full-screen flag, an account name or
 * web page settings. readIntent stores these and plays the enter animation at once, loadFragment
 * shows the chosen fragment with the bundle, and check() reports the login mode. Some starters
 * first finish every activity held by ActivityStack.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseActivity2;
import com.evdavan.sdk.ui.game.GameSupportWebFragment;
import com.evdavan.sdk.util.ResourceUtil;
import com.brimemex.support.skin.annotation.Skinnable;

/**
 * 登录页面-Activity
 */
@Skinnable
public class ActivityLogin extends BaseActivity2 implements LoginManager2.Checker {
    private static final String TAG = "ActivityLogin";
    private static final String KEY_BUNDLE_KEY = "KEY_BUNDLE";

    /**
     * Used when the Intent has no platform extra; since -1 is neither 0 nor 93, such launches play
     * the slide animations.
     */
    private short defaultPlatform = -1;
    private short platform;
    private boolean isNormalLogin = true;

    public static Intent createIntent(Context context, Class<? extends Fragment> clz) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", clz);
        return intent;
    }

    public static void startLogin(Context context, Class<? extends Fragment> clz) {
        startFullScreenPlatform(context, clz, false);
    }

    @Override
    protected void readIntent(Intent intent) {
        mFragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        // Example: createIntent adds no platform, so platform becomes -1 and the slide-up plays;
        // startFullScreen passes 0, so none plays.
        platform = intent.getShortExtra("platform", defaultPlatform);
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
        Bundle bundle = intent.getBundleExtra(KEY_BUNDLE_KEY);
        if (null != bundle) {
            // A missing bundle leaves mFragmentBundle as it was rather than clearing it.
            mFragmentBundle = bundle;
        }
        playEnterAnimation(platform);
    }

    @Override
    protected void loadFragment() {
        switchFragment(mFragmentClass, mFragmentBundle);
    }

    /**
     * Adds no task flag and no bundle; callers add those as they need.
     */
    public static Intent createIntentForPlatform(Context context, Class<? extends Fragment> clz, short platform) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("fragmentClazz", clz);
        intent.putExtra("platform", platform);
        return intent;
    }

    /**
     * 新增帐号名称
     */
    public static void startWithAccount(Context context, Class<? extends Fragment> fragment, short platform, String userName, boolean isNormalLogin) {
        Intent intent = createIntentForPlatform(context, fragment, platform);
        intent.putExtra("is_normal_login", isNormalLogin);
        Bundle bundle = new Bundle();
        bundle.putString("account", userName);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    /**
     * 按平台启动登录页面
     */
    public static void startWithPlatform(Context context, Class<? extends Fragment> clz, short platform) {
        Intent intent = createIntentForPlatform(context, clz, platform);
        Bundle bundle = new Bundle();
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    /**
     * 播放展示动画
     */
    public void playEnterAnimation(Short platform) {
        // 平台 0 和 93 不展示动画
        if (platform == 0 || platform == 93) {
            return;
        }

        // The animation id is looked up by name through ResourceUtil at run time.
        int animIn = ResourceUtil.getAnimId(ActivityLogin.this, "lib_slide_up_in");
        applyTransition(animIn, 0);
    }

    /**
     * 播放退出动画
     */
    public void playExitAnimation(Short platform) {
        // 平台 0 和 93 不展示动画
        if (platform == 0 || platform == 93) {
            return;
        }
        int animOut = ResourceUtil.getAnimId(ActivityLogin.this, "lib_slide_down_out");
        applyTransition(animOut, 0);
    }

    public static void startFullScreen(Context context, Class<? extends Fragment> clz, boolean fullScreen) {
        // Clears the activity stack first, so this screen replaces every activity ActivityStack
        // holds.
        ActivityStack.getInstance().finishAllActivities();
        // Platform 0 means no slide animation on enter or on close for this launch.
        Intent intent = createIntentForPlatform(context, clz, (short) 0);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_full_screen", fullScreen);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startFullScreenPlatform(Context context, Class<? extends Fragment> clz, boolean fullScreen) {
        ActivityStack.getInstance().finishAllActivities();
        // Platform 3 goes into the Intent, which readIntent uses, and also into the fragment
        // bundle; being neither 0 nor 93, it plays the slide animations.
        Intent intent = createIntentForPlatform(context, clz, (short) 3);
        Bundle bundle = new Bundle();
        bundle.putShort("platform", (short) 3);
        bundle.putBoolean("extra_is_full_screen", fullScreen);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean check() {
        return isNormalLogin;
    }

    public static void startRealNameLogin(Context context, String account, boolean isNormalLogin, boolean fullScreen) {
        // A null context is rejected before any Intent is built.
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        Intent intent = new Intent(context, ActivityLogin.class);
        // No platform extra is set, so this launch gets platform -1 and the slide animations.
        intent.putExtra("fragmentClazz", SetPasswordFragment.class);
        intent.putExtra("is_normal_login", isNormalLogin);
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putBoolean("extra_is_full_screen", fullScreen);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startFragment(Context context, Class<? extends Fragment> clazz) {
        startFullScreen(context, clazz, false);
    }

    @Override
    public void closeActivity() {
        // The exit animation is applied after the base close, using the platform read at launch.
        super.closeActivity();
        playExitAnimation(platform);
    }

    public static void startWebPage(Context context, String webPage) {
        // createIntent sets NEW_TASK and no platform, so the page opens with the slide animation.
        Intent intent = createIntent(context, GameSupportWebFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_url_to_load", webPage);
        bundle.putBoolean("extra_wether_show_refresh_button", false);
        bundle.putBoolean("extra_wether_show_next_previous_button", true);
        bundle.putBoolean("extra_wether_show_web_title", true);
        bundle.putBoolean("extra_is_full_screen", true);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    //带标题的加载网页
    public static void startWebPageWithTitle(Context context, String title, String url) {
        Intent intent = createIntent(context, GameSupportWebFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_webview_title", title);
        bundle.putString("extra_url_to_load", url);
        bundle.putBoolean("extra_wether_show_refresh_button", false);
        bundle.putBoolean("extra_wether_show_next_previous_button", false);
        // Unlike startWebPage, the title, refresh and navigation controls are all off and no
        // full-screen flag is set; the title string travels in its own extra.
        bundle.putBoolean("extra_wether_show_web_title", false);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }
}
