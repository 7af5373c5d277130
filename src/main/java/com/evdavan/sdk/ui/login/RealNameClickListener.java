/*
 * Handles the real-name submit click. It reports clickRealNameButton, stores in countingDown
 * whether isResendEnabledState() is false, and continues only in that case. It then takes the user
 * id and token from the temporary login info when isLoggedInFlag() is true, or from the platform's
 * stored login account otherwise. Finally it shows a confirmation dialog whose confirm button runs
 * verifyRealName with those values.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.util.DisplayUtil;

final class RealNameClickListener implements android.view.View.OnClickListener {

    final PasswordResetFragment fragment;

    RealNameClickListener(PasswordResetFragment passwordForgotVerificationFragment) {
        fragment = passwordForgotVerificationFragment;
    }

    @Override
    public final void onClick(View v) {
        DfgaManager.getInstance().reportEvent(fragment.getAppId(), "clickRealNameButton", ResourceHelper.emptyUidMap());
        // This assignment also serves as the gate for everything after it.
        fragment.countingDown = !fragment.isResendEnabledState();
        if (fragment.countingDown) {
            if (fragment.isResendEnabledState()) {
                fragment.getStringByName(!fragment.isSecondFlag()
                        ? DisplayUtil.getScreenInfo(fragment.getScreenContext())
                        : DisplayUtil.getScreenSize(fragment.getWindowContext()));
            }
            else
                fragment.getStringByName(fragment.getNameField().getText().toString().trim());

            fragment.getStringByName(fragment.getIdField().getText().toString().trim());
            fragment.getStringByName(fragment.getPhoneField().getText().toString().trim());
            // Declared final so the dialog's anonymous listener can capture them.
            final String userId;
            final String token;
            if(fragment.isLoggedInFlag()){
                LoginManager
                        .getInstance();
                LoginManager.LoginTempInfo loginTempInfo = LoginManager.getLoginTempInfo(fragment.context);
                userId = loginTempInfo.getUserId();
                token = loginTempInfo.getToken();
            }else{
                Account account = CorePlatform.instance().getLoginInfo(fragment.context);
                // The numeric account id is turned into a string to match the temporary-info
                // branch.
                userId = String.valueOf(account.getUserId());
                token = account.getToken();
            }
            fragment.showConfirmDialog(fragment.getStringByName("lib_real_name_confirm_info"), new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Runs only after the user confirms; the id and token are the ones read at
                    // click time.
                    fragment.verifyRealName(fragment.getRealNameContext(), userId, token);
                }
            });
        }
    }

}
