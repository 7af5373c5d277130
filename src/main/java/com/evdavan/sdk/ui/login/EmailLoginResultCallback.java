/*
 * Verify-result callback for the email login screen that shows the server's message as a long
 * toast, reaching the context through the listener's fragment.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

class EmailLoginResultCallback implements VerifyAccountTask.VerifyResultCallback {

	final LoginClickListener listener;

	EmailLoginResultCallback(LoginClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onResult(BaseResult2<?> result) {
		// An empty or null message shows nothing, so a result with no message produces no visible
		// feedback from this callback.
		if (!StringUtils.isEmptyOrNull(result.getMessage())) {
			ToastUtils.showLongToast(listener.fragment.context, result.getMessage());
		}
	}
}
