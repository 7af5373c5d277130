/*
 * Click handler that flips the owner's password field between visible and hidden input, updating
 * passwordVisible and swapping the toggle icon to match. After either change, the selection is set
 * to the end of the current text, so the cursor stays after the last character.
 */
package com.evdavan.sdk.ui.login;

import android.text.InputType;
import android.view.View;

final class PasswordToggleListener implements android.view.View.OnClickListener {

    final BindPhoneFragment owner;

    PasswordToggleListener(BindPhoneFragment bindPhoneFragment) {
        owner = bindPhoneFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!owner.passwordVisible) {
            owner.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            owner.passwordVisible = true;
            owner.toggleImage.setImageDrawable(owner.getResources().getDrawable(owner.getResourceId("lib_password_open")));
            owner.editText.setSelection(owner.editText.getText().length());
        } else {
            owner.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            owner.passwordVisible = false;
            owner.toggleImage.setImageDrawable(owner.getResources().getDrawable(owner.getImageResourceId("lib_password_hide")));
            owner.editText.setSelection(owner.editText.getText().length());
        }
    }
}
