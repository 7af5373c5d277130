/*
 * Toggles whether the dialog's password field shows its characters, keeping the dialog's
 * visibility flag in step with the field's input type and the eye icon.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

final class PasswordVisibilityListener implements View.OnClickListener
{
    final SecureAuthDialog dialog;
    
    PasswordVisibilityListener(final SecureAuthDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!SecureAuthDialog.isPasswordVisible(this.dialog)) {
            // 144 is InputType's visible-password variation, so the typed characters are shown.
            SecureAuthDialog.getPasswordInput(this.dialog).setInputType(144);
            SecureAuthDialog.setPasswordVisible(this.dialog, true);
            SecureAuthDialog.getVisibilityToggle(this.dialog).setImageDrawable(this.dialog.getResources().getDrawable(SecureAuthDialog.getDrawableId(this.dialog, "lib_password_open")));
            // Changing the input type can move the cursor, so it is placed back after the last
            // character.
            SecureAuthDialog.getPasswordInput(this.dialog).setSelection(SecureAuthDialog.getPasswordInput(this.dialog).getText().length());
        }
        else {
            // 129 is the text class combined with the password variation, which masks the
            // characters again.
            SecureAuthDialog.getPasswordInput(this.dialog).setInputType(129);
            SecureAuthDialog.setPasswordVisible(this.dialog, false);
            SecureAuthDialog.getVisibilityToggle(this.dialog).setImageDrawable(this.dialog.getResources().getDrawable(SecureAuthDialog.getDrawableIdByName(this.dialog, "lib_password_hide")));
            SecureAuthDialog.getPasswordInput(this.dialog).setSelection(SecureAuthDialog.getPasswordInput(this.dialog).getText().length());
        }
    }
}
