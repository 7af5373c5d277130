/*
 * Hosts the real-name verification and phone-binding fragments for an account passed as a
 * Parcelable in the argument bundle. start builds the Intent, and the two named starters reject a
 * null context and pick the fragment class. readIntent keeps the fragment class, bundle and login
 * mode, loadFragment shows the fragment with that bundle, and check() returns the mode.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.BaseActivity2;
import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityRealName extends BaseActivity2 implements LoginManager2.Checker {

    public static void start(Context context, Class<? extends Fragment> clz, boolean isNormalLogin, AccountTemp params) {
        Intent intent = new Intent(context, ActivityRealName.class);
        intent.putExtra("fragmentClazz", clz);
        intent.putExtra("is_normal_login", isNormalLogin);
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", params);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        // Single-top: a launch while this activity is on top does not create a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private static final String KEY_BUNDLE_KEY = "KEY_BUNDLE";
    private Bundle extraBundle;
    /**
     * Starts false, but readIntent sets it with true as the default, so a launch without the extra
     * counts as normal login.
     */
    private boolean isNormalLogin;

    @Override
    protected void readIntent(Intent intent) {
        mFragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        extraBundle = intent.getBundleExtra(KEY_BUNDLE_KEY);
        isNormalLogin = intent.getBooleanExtra("is_normal_login",true);

    }

    @Override
    protected void loadFragment() {
        switchFragment(mFragmentClass, extraBundle);
    }

    public static void startBindPhone(Context context, boolean isNormalLogin, AccountTemp params) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        // Both named starters differ only in the fragment class they pass to start.
        start(context, BindPhoneFragment.class, isNormalLogin, params);
    }

    public static void startRealNameVerify(Context context, boolean isNormalLogin, AccountTemp params) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        start(context, RealNameInputFragment.class, isNormalLogin, params);
    }

    @Override
    public boolean check() {
        return isNormalLogin;
    }
}
