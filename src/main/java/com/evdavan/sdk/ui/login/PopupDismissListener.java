/*
 * Resets the phone code popup's height to 0 on every dismiss, so a height set for one opening is
 * not kept for the next.
 */
package com.evdavan.sdk.ui.login;

final class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final PasswordResetFragment fragment;

    PopupDismissListener(PasswordResetFragment passwordForgotVerificationFragment) {
        fragment = passwordForgotVerificationFragment;
    }

    @Override
    public final void onDismiss() {
        fragment.phoneCodePopup.setPopupWindowHeight(0);
    }
}
