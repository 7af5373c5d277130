/*
 * Login callback that hands control to the password reset fragment's afterLogin once login
 * finishes.
 */
package com.evdavan.sdk.ui.login;

final class PasswordResetLoginCallback
    implements com.evdavan.sdk.manager.LoginManager.LoginCallback {

    final PasswordResetFragment owner;

    PasswordResetLoginCallback(PasswordResetFragment PasswordResetFragment) {
        owner = PasswordResetFragment;
    }

    @Override
    public final void onFinished() {
        owner.afterLogin();
    }
}
