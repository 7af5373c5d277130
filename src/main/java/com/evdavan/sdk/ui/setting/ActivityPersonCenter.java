/*
 * Hosts a single fragment chosen by the launching intent. The static starters build that intent
 * with the fragment class and an optional argument bundle. readIntent stores them along with the
 * is_normal_login flag, loadFragment switches to the fragment with the bundle, and check reports
 * the flag to LoginManager2.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.BaseActivity2;
import com.evdavan.sdk.ui.home.UserAgreementFragment;
import com.brimemex.support.skin.annotation.Skinnable;

/**
 * Host of the account centre: shows the fragment whose class arrives in the intent, with the
 * bundle under "KEY_BUNDLE" as its arguments, and acts as the login checker for LoginManager2.
 */
@Skinnable
public class ActivityPersonCenter extends BaseActivity2 implements LoginManager2.Checker {
    /**
     * The extra key the argument bundle travels under, used both in createIntent and in
     * readIntent.
     */
    private static final String KEY_BUNDLE_KEY = "KEY_BUNDLE";
    private Bundle extraBundle;
    /**
     * Stays true unless an intent carries false, so check passes by default.
     */
    private boolean isNormalLogin = true;

    public static Intent createIntent(Context context, Class<? extends Fragment> clz) {
        // Without a bundle, the fragment is shown with no extra arguments.
        return createIntent(context, clz, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> clz, Bundle bundle) {
        Intent intent = new Intent(context, ActivityPersonCenter.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A Class is Serializable, so it can travel as an extra and be read back with
        // getSerializableExtra in readIntent.
        intent.putExtra("fragmentClazz", clz);
        // A null bundle is not stored, and readIntent then gets null for it.
        if (bundle != null) {
            intent.putExtra(KEY_BUNDLE_KEY, bundle);
        }
        return intent;
    }

    /**
     * 游戏调用的手机绑定（类型2，结果回调给 bindPhoneListener）
     */
    public static void startBindPhone(Context context) {
        Bundle bundle = new Bundle();
        // Bind type 2 reaches BindPhoneFragment through the argument bundle.
        bundle.putShort("extra_bind_phone_type", (short) 2);
        context.startActivity(createIntent(context, BindPhoneFragment.class, bundle));
    }

    /**
     * 登录后强制绑定手机号（类型3）
     */
    public static void startForcedBind(Context context, Account account, boolean forced, boolean isNormalLogin) {
        Bundle bundle = new Bundle();
        // Type 3, the forced flag and the account all go into the fragment's arguments.
        bundle.putShort("extra_bind_phone_type", (short) 3);
        bundle.putBoolean("extra_bind_phone_forced", forced);
        bundle.putSerializable("extra_account_bind", account);
        Intent intent = createIntent(context, BindPhoneFragment.class, bundle);
        // This flag is put on the intent, not in the bundle, because readIntent reads it into
        // isNormalLogin.
        intent.putExtra("is_normal_login", isNormalLogin);
        context.startActivity(intent);
    }

    /**
     * 用户协议，source 由 UserAgreementFragment 读取
     */
    public static void startTerms(Context context, int source) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_terms_source", source);
        context.startActivity(createIntent(context, UserAgreementFragment.class, bundle));
    }

    @Override
    protected void readIntent(Intent intent) {
        // The cast is unchecked; the extra must be the Fragment class put there by createIntent.
        mFragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        extraBundle = intent.getBundleExtra(KEY_BUNDLE_KEY);
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
    }

    @Override
    protected void loadFragment() {
        // Uses the values readIntent stored, so readIntent must have run first.
        switchFragment(mFragmentClass, extraBundle);
    }

    @Override
    public boolean check() {
        // False only when startForcedBind was called with isNormalLogin false; every other launch
        // returns true.
        return isNormalLogin;
    }
}
