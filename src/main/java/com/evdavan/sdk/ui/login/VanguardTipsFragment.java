/*
 * Shows a tips screen for the account given in the "account" argument, with one button that sends
 * a code through SendCodeTask. Whether sending succeeds or fails, SmsDynamicCodeVerifyFragment is
 * opened for a result with request code 1, with auth_code_fail added on failure. createContentView
 * inflates and injects the layout, and onViewCreated relies on that to attach the listener to
 * toLoginButton.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.view.View;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.SendCodeTask;
import com.evdavan.sdk.util.ViewInjector;

public class VanguardTipsFragment extends BaseFragment {

    @ResourceId(str_ID = "btn_to_login")
    private View toLoginButton;


    private String account;

    private void checkAccountAndContinue() {
        // A new task is made on each click; account may be null when no arguments were given, and
        // it is passed on as is.
        SendCodeTask task = new SendCodeTask(context, account);
        task.setCallback(new ResponseListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                startFragmentForResult(SmsDynamicCodeVerifyFragment.class, bundle, 1);
            }

            @Override
            public void onFail(int code, String message) {
                // The failure case opens the same screen with the same request code, differing
                // only in the auth_code_fail flag.
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putBoolean("auth_code_fail", true);
                startFragmentForResult(SmsDynamicCodeVerifyFragment.class, bundle, 1);
            }
        });
        task.execute();
    }

    @Override
    protected void initData() {
        // Does not call super.initData(), so any argument handling in the base class is
        // skipped for this screen.
        setTitleVisible(false);
        setFragmentFlag(4);
        if (getArguments() != null) {
            account = getArguments().getString("account");
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        toLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccountAndContinue();
            }
        });
    }

    @Override
    protected void applyTitle(boolean translucent) {
        // The translucent argument is ignored; the title bar is always shown, with this screen's
        // title, before refreshTitle.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_tips_vanguard_safe_title"));
        refreshTitle();
    }

    @Override
    protected View createContentView(View contentView) {
        contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_vanguard_tips"), null);
        ViewInjector.inject(this, contentView);
        return contentView;
    }
}
