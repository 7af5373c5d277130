/*
 * On click, reports clickPhoneNumListButton with an empty uid map, closes the soft input, then
 * shows the phone code popup.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

final class PhoneNumListClickListener implements android.view.View.OnClickListener {

    final PasswordResetFragment fragment;

    PhoneNumListClickListener(PasswordResetFragment passwordForgotVerificationFragment) {
        fragment = passwordForgotVerificationFragment;
    }

    @Override
    public final void onClick(View view) {
        DfgaManager.getInstance().reportEvent(PasswordResetFragment.getListContext(fragment), "clickPhoneNumListButton", ResourceHelper.emptyUidMap());
        fragment.closeInput();
        fragment.showPhoneCodePopup();
    }
}
