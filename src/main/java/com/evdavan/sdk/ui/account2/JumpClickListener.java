/*
 * Handles BindPhoneFragment2's skip button: it reports the skip click, then lets the fragment
 * finish login without binding a phone.
 */
package com.evdavan.sdk.ui.account2;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

final class JumpClickListener implements View.OnClickListener {
	final BindPhoneFragment2 fragment;
	JumpClickListener(BindPhoneFragment2 fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view) {
		DfgaManager.getInstance().reportEvent(fragment.context, "clickSetPhoneJumpButton", ResourceHelper.getEventParams(fragment.context));
		BindPhoneFragment2.skipBindPhone(fragment);
	}
}
