/*
 * Handles the fast login button, and the click is always reported. With no selected account, a
 * toast asks the user to pick one. With a selected account and a working network, a refresh task
 * starts; with no network, nothing further happens.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.WelcomeToast;

final class FastLoginClickListener implements View.OnClickListener {
    final QRCodeLoginFragment fragment;

    FastLoginClickListener(QRCodeLoginFragment accountLoginscan) {
        fragment = accountLoginscan;
    }

    public void onClick(View view) {
        DfgaManager.getInstance().reportEvent(fragment.context, "clickFastLoginButton", ResourceHelper.emptyUidMap());
        if (fragment.getSelectedAccount() == null) {
            WelcomeToast.show(fragment.context, fragment.getStringByName("lib_select_account"));
        } else if (NetworkUtil.getInstance(fragment.context).isNetworkAvailable()) {
            new QRCodeRefreshListener(fragment).execute(new Integer[0]);
        }
    }
}
