/*
 * Hosts an auth-code step fragment whose class and arguments arrive in the launching Intent. Both
 * starters mark the activity single-top, so a launch while it is on top goes to onNewIntent, which
 * re-reads the extras and switches to the requested fragment. The login mode is read from the
 * argument bundle and returned by check().
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.BaseActivity2;
import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityAuthCode extends BaseActivity2 implements LoginManager2.Checker {
    private static final String KEY_BUNDLE_KEY = "KEY_BUNDLE";

    private Bundle extraBundle;

    public static void start(Context context, Class<? extends Fragment> clz, Bundle bundle) {
        Intent intent = new Intent(context, ActivityAuthCode.class);
        intent.putExtra("fragmentClazz", clz);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private boolean isNormalLogin = true;

    @Override
    protected void readIntent(Intent intent) {
        mFragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        extraBundle = intent.getBundleExtra(KEY_BUNDLE_KEY);
        // With no bundle, extraBundle becomes null but isNormalLogin keeps its previous value,
        // which matters when onNewIntent calls this again.
        if (null != extraBundle) {
            isNormalLogin = extraBundle.getBoolean("is_normal_login", true);
        }
    }

    @Override
    protected void loadFragment() {
        switchFragment(mFragmentClass, extraBundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readIntent must run before switchFragment so the class and bundle come from the new
        // Intent, not the one the activity was created with.
        readIntent(intent);
        switchFragment(mFragmentClass, extraBundle);
    }

    public static void startWithNormalLogin(Context context, Class<? extends Fragment> clz, Bundle bundle, boolean isNormalLogin) {
        Intent intent = new Intent(context, ActivityAuthCode.class);
        intent.putExtra("fragmentClazz", clz);
        // The flag is written into the caller's bundle, which also becomes the fragment arguments;
        // a null bundle throws here.
        bundle.putBoolean("is_normal_login", isNormalLogin);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean check() {
        return isNormalLogin;
    }
}
