package com.evdavan.sdk.ui.login;

import android.view.View;

/**
 * Routes a click to the fragment's back handling.
 */
final class BackClickListener implements View.OnClickListener {

	final EvdavanEmailLoginFragment fragment;

	BackClickListener(EvdavanEmailLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		this.fragment.onBackPressed();
	}
	
}
