/*
 * Logs a click on the password skip button, then moves the dialog to the fragment whose id is
 * looked up by the name SetUserInfoFragment_6, without reading the password field.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

final class PasswordJumpListener implements View.OnClickListener
{
    final SecureAuthDialog dialog;
    
    PasswordJumpListener(final SecureAuthDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        DfgaManager.getInstance().reportEvent(SecureAuthDialog.getAppContext(this.dialog), "clickPwdJumpButton", ResourceHelper.currentUidMap(this.dialog.context));
        SecureAuthDialog.switchToFragment(this.dialog, SecureAuthDialog.getFragmentId(this.dialog, "SetUserInfoFragment_6"));
    }
}
