/*
 * Click listener that sends a back tap to the owning email-login or password-reset fragment by
 * calling its onReturnClicked method.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.sdk.ui.BaseFragment;

final class BackClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	BackClickListener(EvdavanEmailLoginFragment fragment) {
		this.fragment = fragment;
	}

	BackClickListener(PasswordResetFragment passwordForgotInputFragment) {
		fragment = passwordForgotInputFragment;
	}
	
	@Override
	public final void onClick(View view) {
		this.fragment.onReturnClicked();
	}
	
}
