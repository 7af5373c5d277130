/*
 * Always shows the email login fragment, passing the base class's fragment bundle unchanged.
 */
package com.evdavan.sdk.ui.login;

import android.support.v4.app.Fragment;

import com.evdavan.sdk.ui.BaseActivity;

/**
 * 游戏内激活页
 */

public class ActivityGameActivate extends BaseActivity {

    @Override
    protected void onInitViews() {
        switchFragment((Class<? extends Fragment>) (Class) EvdavanEmailLoginFragment.class, mFragmentBundle);
    }

}
