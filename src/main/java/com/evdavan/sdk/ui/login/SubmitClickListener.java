/*
 * Handles the password submit click. It reports clickEvdaVanEmailNewPwdButton for the "findpwd"
 * flow and clickPwdOkButton otherwise, then trims the entered text and checks it with
 * checkPassword. Only a passing value goes further, and only when the network check succeeds.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.NetworkUtil;

final class SubmitClickListener
    implements android.view.View.OnClickListener {

    final BindPhoneFragment owner;

    SubmitClickListener(BindPhoneFragment BindPhoneFragment1) {
        owner = BindPhoneFragment1;
    }

    @Override
    public final void onClick(View v) {
        // Calling equals on the literal means a null authCodeType falls to the else branch instead
        // of throwing.
        if ("findpwd".equals(owner.authCodeType)) {
            DfgaManager.getInstance().reportEvent(owner.context, "clickEvdaVanEmailNewPwdButton", ResourceHelper.emptyUidMap());
        } else {
            DfgaManager.getInstance().reportEvent(owner.context, "clickPwdOkButton", ResourceHelper.currentUidMap(owner.context));
        }
        String pwd = owner.editText.getText().toString().trim();
        boolean isPwdPass = owner.checkPassword(pwd);
        if (isPwdPass) {
            owner.countryCode = pwd;
            if (NetworkUtil.getInstance(owner.getAppId()).checkNetwork())
                (new BindPhoneTipsClickListener(owner)).execute(new Object[0]);
        }
    }
}
