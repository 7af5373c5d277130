/*
 * Toggles the fragment's account list between shown and hidden on each click. An analytics event
 * is reported only when the list is being opened. The fragment then redraws the arrow to match the
 * new state.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

final class AccountArrowClickListener implements View.OnClickListener {
    final QRCodeLoginFragment fragment;

    AccountArrowClickListener(QRCodeLoginFragment accountLoginscan) {
        fragment = accountLoginscan;
    }

    public void onClick(View view) {
        if (fragment.isAccountListShown()) {
            fragment.setAccountListShown(false);
        } else {
            DfgaManager.getInstance().reportEvent(fragment.context, "openFastLoginListView", ResourceHelper.emptyUidMap());
            fragment.setAccountListShown(true);
        }
        fragment.refreshArrowState();
    }
}
