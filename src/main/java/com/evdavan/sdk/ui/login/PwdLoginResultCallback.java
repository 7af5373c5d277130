/*
 * Verify-result callback for password login that ignores the result's content and opens
 * VanguardTipsFragment, passing on the fragment's account.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;

class PwdLoginResultCallback implements VerifyAccountTask.VerifyResultCallback {
	final PwdLoginClickListener listener;

	PwdLoginResultCallback(PwdLoginClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResult(BaseResult2<?> result) {
		Bundle bundle = new Bundle();
		bundle.putString("account", listener.fragment.account);
		listener.fragment.startFragment(VanguardTipsFragment.class, bundle);
	}
}
