/*
 * Launches the real-name input fragment, copying a fixed set of Intent extras into the fragment
 * bundle. onInitData copies each flag with its own default, onInitViews then switches to the
 * fragment with that bundle, and check() reports the login mode for LoginManager.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import android.support.v4.app.Fragment;

import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.BaseActivity;

public class ActivityRegister extends BaseActivity implements LoginManager.LoginCheck {

    private int fragmentType;

    private boolean isVerifyPhone;

    private boolean isNormalLogin = true;

    @Override
    public final boolean check() {
        return isNormalLogin;
    }

    @Override
    protected void onInitData(Intent intent) {
        // Defaults when extras are absent: fragment type 0 and every flag false, except the
        // real-name-authenticated flag, which defaults to true.
        fragmentType = intent.getIntExtra("extra_fragment_type",0);
        isVerifyPhone = intent.getBooleanExtra("is_verify_phone_state",false);
        isNormalLogin = intent.getBooleanExtra("is_normal_login",true);
        boolean isBindPhoneWhenLogin = intent.getBooleanExtra("extra_type_info_bind_phone_when_login",false);
        Log.e("TAG", "ActivityLogin mIsNormalLogin: " + isNormalLogin);
        // mFragmentBundle comes from the base class and must already exist here, since onInitViews
        // passes it to the fragment.
        mFragmentBundle.putInt("extra_fragment_type", fragmentType);
        mFragmentBundle.putBoolean("is_verify_phone_state",isVerifyPhone);
        mFragmentBundle.putBoolean("extra_type_info_bind_phone_when_login",isBindPhoneWhenLogin);
        mFragmentBundle.putBoolean("EXTRA_BIND_PHONE_IS_CANCELABLE",intent.getBooleanExtra("EXTRA_BIND_PHONE_IS_CANCELABLE", false));
        mFragmentBundle.putBoolean("EXTRA_BIND_PHONE_IS_LOGINED_WHEN_BE_CANCELED",intent.getBooleanExtra("EXTRA_BIND_PHONE_IS_LOGINED_WHEN_BE_CANCELED",false));
        mFragmentBundle.putBoolean("EXTRA_IS_LOGINED_WHEN_REAL_NAME_AUTHCATED",intent.getBooleanExtra("EXTRA_IS_LOGINED_WHEN_REAL_NAME_AUTHCATED",true));
    }

    @Override
    protected void onInitViews() {
        switchFragment((Class<? extends Fragment>) (Class) RealNameInputFragment.class,mFragmentBundle);
    }

    /**
     * Sends fragment type 1; the login mode set here reaches check() through onInitData.
     */
    public static void startRegister(Context context,boolean isNormalLogin) {
        Intent intent = new Intent(context, ActivityRegister.class);
        intent.putExtra("extra_fragment_type", 1);
        intent.putExtra("forget_password_type", 1);
        intent.putExtra("is_normal_login", isNormalLogin);
        context.startActivity(intent);
    }

}
