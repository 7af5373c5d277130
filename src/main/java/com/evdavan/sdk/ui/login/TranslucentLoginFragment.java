/*
 * Base for login screens that reads the "login_translucent" argument in initData and dims the
 * background in onViewCreated when it is true; subclasses read translucentLogin to pass it on.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;

import com.evdavan.sdk.ui.BaseFragment;

public abstract class TranslucentLoginFragment extends BaseFragment {

    protected boolean translucentLogin;

    @Override
    protected void initData() {
        super.initData();
        // 存储是否为半透明登录界面。
        Bundle args = getArguments();
        if (args != null) {
            translucentLogin = args.getBoolean("login_translucent", false);
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        if (translucentLogin) {
            setDimBackground();
        }
    }
}
