/*
 * Reports the click on the other fast-login button, using the fragment's context reference, then
 * opens the email-sending page through the fragment.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

final class FastOtherLoginClickListener implements View.OnClickListener {
    final QRCodeLoginFragment fragment;

    FastOtherLoginClickListener(QRCodeLoginFragment accountLoginscan) {
        fragment = accountLoginscan;
    }

    @Override
    public void onClick(View view) {
        DfgaManager.getInstance().reportEvent(fragment.getContextRef(), "clickFastOtherLoginButton", ResourceHelper.emptyUidMap());
        fragment.startFragment(SendEmailFragment.class);
    }
}
