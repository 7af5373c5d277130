/*
 * Handles a click on the password confirm button. It logs the click and trims the typed password,
 * then starts a LoginTask. It stops silently if the dialog rejects the password or no network
 * connection is found.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.NetworkUtil;

final class PasswordConfirmListener implements View.OnClickListener
{
    final SecureAuthDialog dialog;
    
    PasswordConfirmListener(final SecureAuthDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        DfgaManager.getInstance().reportEvent(this.dialog.context, "clickPwdOkButton", ResourceHelper.currentUidMap(this.dialog.context));
        final String trim = SecureAuthDialog.getPasswordInput(this.dialog).getText().toString().trim();
        // Validation is left to the dialog; a rejected password just ends the click here with
        // nothing else done.
        if (!SecureAuthDialog.isPasswordValid(this.dialog, trim)) {
            return;
        }
        if (!NetworkUtil.getInstance(SecureAuthDialog.getContext(this.dialog)).isConnected()) {
            return;
        }
        // Mode 0 pairs the password with the saved Account looked up for the dialog's account
        // context; any other mode passes the password alone.
        if (SecureAuthDialog.getPasswordMode(this.dialog) == 0) {
            final Account loginInfo = CorePlatform.onConfigFailed().getLoginInfo(SecureAuthDialog.getAccountContext(this.dialog));
            new LoginTask(this.dialog, loginInfo, trim).execute(new Object[0]);
        }
        else {
            new LoginTask(this.dialog, trim).execute(new Object[0]);
        }
    }
}
