package com.evdavan.sdk.ui.login;

import android.view.View;

/**
 * Sends the click on to the fragment's back handling.
 */
final class BackClickListener implements android.view.View.OnClickListener {

    final PasswordResetFragment fragment;

    BackClickListener(PasswordResetFragment passwordForgotInputFragment) {
        fragment = passwordForgotInputFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
